package com.solvivan.rocketclean.pro;

/**
 * Stand-in for the maker's device-SDK upload handler type; the log uploader only carries it.
 */
public interface UploadHandler {
}
