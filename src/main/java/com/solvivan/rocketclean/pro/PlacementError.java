/*
 * Holds a numeric placement error code with a fixed message for codes 1 to 3; any other code gets
 * an empty message. Both fields are set once in the constructor.
 */
package com.solvivan.rocketclean.pro;

public final class PlacementError {
    private int code;
    private String message;

    public PlacementError(int code) {
        this.code = code;

        switch (code) {
            case 1:
                message = "appPlacement is deactive";
                break;
            case 2:
                message = "cannot find adPlacement";
                break;
            case 3:
                message = "adPlacement return null";
                break;
            default:
                message = "";
                break;
        }

    }

}
