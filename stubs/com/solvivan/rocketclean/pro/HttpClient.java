package com.solvivan.rocketclean.pro;

/**
 * Stand-in for the maker's device-SDK HTTP client.
 */
public interface HttpClient {
    HttpResponse execute(MultipartRequest request);
}
