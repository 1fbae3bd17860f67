/*
 * Photo request entry identified by one integer id and kept in WebHelper lists.
 */
package com.renreto.yuuskandroid.models;

public class PhotoRequestModel {
    public int id;
}
