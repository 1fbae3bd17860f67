/*
 * Generic envelope that Gson fills from every API answer; data holds the typed payload.
 */
package com.renreto.yuuskandroid.models;

public class ApiResponseModel<T> {
    public boolean success;
    public String message;
    public T data;
}
