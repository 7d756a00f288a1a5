package app.channel;

import U5.f_2;

import android.content.Context;

import io.flutter.embedding.engine.renderer.j;
import io.flutter.plugin.platform.h_2;

import messaging.Messenger;

import textures.TextureSource;

/**
 * Immutable holder for the objects handed to a plugin when it attaches; every field is assigned
 * once in the constructor and never reassigned.
 */
public final class PluginBinding {

    public final Context context;

    public final Messenger messenger;

    public final f_2 registrar;

    public final j renderer;

    public final h_2 platformViews;

    public final TextureSource textures;

    public PluginBinding(
            Context context,
            Messenger messenger,
            f_2 registrar,
            j renderer,
            h_2 platformViews,
            TextureSource textures

    ) {
        this.context = context;
        this.messenger = messenger;
        this.registrar = registrar;
        this.renderer = renderer;
        this.platformViews = platformViews;
        this.textures = textures;
    }
}
