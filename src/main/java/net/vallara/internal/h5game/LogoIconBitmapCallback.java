/*
 * Last step of the icon download chain: a decoded bitmap reaches the view through the owner chain
 * and becomes its logo icon; a null bitmap is ignored.
 */
package net.vallara.internal.h5game;

import android.graphics.Bitmap;

import com.solvivan.rocketclean.pro.ResultCallback2;

final class LogoIconBitmapCallback implements ResultCallback2 {
    final LogoIconDownloadListener owner;

    @Override
    public void onResult(Object info) {
        Bitmap bitmap = (Bitmap) info;
        if (bitmap != null) {
            owner.owner.view.setLogoIconImage(bitmap);
        }
    }

    LogoIconBitmapCallback(LogoIconDownloadListener owner) {
        this.owner = owner;
    }
}
