/*
 * Serializable photo item exposing a resource id and a path.
 */
package com.elmelia.callname.photomanager;

import java.io.Serializable;

public interface IPhoto extends Serializable {
    int getPhotoRes();

    String getPhotoPath();
}
