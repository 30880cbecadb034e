/*
 * A picked photo, described only by its file path.
 */
package com.seldevo.common.easyphotos.models.album.entity;

public class Photo {
    public String path;
}
