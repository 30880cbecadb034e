/*
 * Receives a picker's outcome: the photos with an original-size flag, or a cancel.
 */
package com.seldevo.common.easyphotos.callback;

import com.seldevo.common.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public abstract class SelectCallback {

    public abstract void onResult(ArrayList<Photo> photos, boolean isOriginal);

    public abstract void onCancel();
}
