/*
 * Reads integer resource ids from fields of AppResources.WallpaperResourceIds by reflection,
 * selecting fields by name prefix; each call returns a new list.
 */
package com.garleria.ads;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ResourceIds {
    public static List<Integer> getWallpaperLayerIds() {
        // The instance lets getInt read instance fields; static fields ignore it.
        AppResources.WallpaperResourceIds resources = new AppResources.WallpaperResourceIds();
        Field[] fields = AppResources.WallpaperResourceIds.class.getDeclaredFields();
        List<Integer> ids = new ArrayList<>();
        for (Field field: fields) {
            if (field.getName().startsWith("wallpaper_layer")) {
                try {
                    // getInt widens byte, short and char; unreadable or non-numeric fields throw
                    // and are skipped.
                    ids.add(field.getInt(resources));
                } catch (Exception e) {
                    // fields that cannot be read as int are skipped
                }
            }
        }
        // Order follows getDeclaredFields, which is unspecified; empty if none match.
        return ids;
    }

    public static List<Integer> getImageIds() {
        AppResources.WallpaperResourceIds resources = new AppResources.WallpaperResourceIds();
        Field[] fields = AppResources.WallpaperResourceIds.class.getDeclaredFields();
        List<Integer> ids = new ArrayList<>();
        for (Field field: fields) {
            // A prefix test, so a name like "imageBanner" matches too.
            if (field.getName().startsWith("image")) {
                try {
                    ids.add(field.getInt(resources));
                } catch (Exception e) {
                    // fields that cannot be read as int are skipped
                }
            }

        }
        return ids;
    }
}
