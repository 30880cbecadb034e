package com.seldevo.common.easyphotos.engine;

/**
 * Image engine handed to the album; the single-photo picker loads no thumbnails itself.
 */
public class GlideEngine {
    private static final GlideEngine INSTANCE = new GlideEngine();

    private GlideEngine() {
    }

    public static GlideEngine getInstance() {
        return INSTANCE;
    }
}
