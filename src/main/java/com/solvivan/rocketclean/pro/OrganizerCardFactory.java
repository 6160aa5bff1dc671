/*
 * Produces a new OrganizerCard, with its own polling state, on every createCard call.
 */
package com.solvivan.rocketclean.pro;

public final class OrganizerCardFactory implements CardFactory {
    @Override
    public String getName() {
        return "Organizer";
    }

    @Override
    public Card createCard() {
        return new OrganizerCard();
    }
}
