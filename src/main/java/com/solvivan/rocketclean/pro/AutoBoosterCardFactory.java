/*
 * Creates a new auto booster done card each time the card list asks, under the same "AutoBooster"
 * name as the card.
 */
package com.solvivan.rocketclean.pro;

public final class AutoBoosterCardFactory implements CardFactory {
    @Override
    public final DoneCard createCard() {
        return new AutoBoosterCard();
    }

    @Override
    public final String getName() {
        return "AutoBooster";
    }
}
