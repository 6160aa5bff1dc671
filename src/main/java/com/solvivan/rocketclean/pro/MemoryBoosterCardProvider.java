/*
 * Creates a new MemoryBoosterCard on each request, under the same name as the card's id.
 */
package com.solvivan.rocketclean.pro;

public final class MemoryBoosterCardProvider implements CardFactory {
    @Override
    public final DoneCard createCard() {
        return new MemoryBoosterCard();
    }

    @Override
    public final String getName() {
        return "MemoryBooster";
    }
}
