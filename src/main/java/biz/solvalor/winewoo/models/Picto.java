package biz.solvalor.winewoo.models;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.IOException;

/**
 * A named item with its icon. picto is the image itself, Base64 encoded, in the size asked for by
 * the WW-size header.
 */
public class Picto {

  private String name;
  private String key_name;
  private String picto;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getKey_name() {
    return key_name;
  }

  public String getPicto() {
    return picto;
  }

  /**
   * Decodes picto on each call. Throws IOException when it holds no image, or is null.
   */
  public Bitmap getPictoBitmap() throws IOException {
    byte[] data = picto != null ? Base64.decode(picto, Base64.DEFAULT) : new byte[0];
    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
    if (bitmap == null) {
      throw new IOException("Picto of " + name + " is not an image");
    }
    return bitmap;
  }
}
