/*
 * Declares suspending calls that send an ApiRequest to an Endpoint and return an ApiResponse of T.
 * The Type argument tells the implementation what T is, since T is erased at runtime. Overloads
 * differ only in payload: none, a Content2 body, or a params map. fetchString returns the raw text
 * instead.
 */
package com.pelvinex.android.vdca.app.logging3

import java.lang.reflect.Type

interface ApiService {

    suspend fun <T> execute(
        endpoint: Endpoint,
        request: ApiRequest,
        type: Type
    ): ApiResponse<T>

    suspend fun <T> execute(
        endpoint: Endpoint,
        request: ApiRequest,
        body: Content2,
        type: Type
    ): ApiResponse<T>

    suspend fun <T> executePost(
        endpoint: Endpoint,
        request: ApiRequest,
        body: Content2,
        type: Type
    ): ApiResponse<T>

    suspend fun <T> executePut(
        endpoint: Endpoint,
        request: ApiRequest,
        body: Content2,
        type: Type
    ): ApiResponse<T>

    suspend fun <T> executeDelete(
        endpoint: Endpoint,
        request: ApiRequest,
        body: Content2,
        type: Type
    ): ApiResponse<T>

    suspend fun <T> execute(
        endpoint: Endpoint,
        request: ApiRequest,
        params: Map<String, Any>,
        type: Type
    ): ApiResponse<T>

    suspend fun fetchString(endpoint: Endpoint): String
}
