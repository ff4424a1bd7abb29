/*
 * Image loader for Unicorn that loads nothing: loadImageSync returns null and loadImage returns
 * without ever calling the listener.
 */
package soldavio.support;

import android.graphics.Bitmap;

import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

public final class SupportImageLoader implements UnicornImageLoader {
    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        return null;
    }

    @Override
    public void loadImage(String uri, int width, int height, ImageLoaderListener listener) {

    }
}
