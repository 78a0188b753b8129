/*
 * Glide module whose two hooks are empty, so Glide keeps its own defaults; it only holds two
 * cache-size values.
 */
package com.teldelia.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;

public class GlideModelCustom implements GlideModule {

    // 100 MB
    int  diskSize = 1024 * 1024 * 100;
    // 取1/8最大内存作为最大缓存
    int  memorySize = (int)Runtime.getRuntime().maxMemory()/8;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
