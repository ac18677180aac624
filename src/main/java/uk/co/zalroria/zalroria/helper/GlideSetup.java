/*
 * Makes Glide load String models as input streams with an Authorization header. registerComponents
 * installs the factory, which builds an AuthUrlLoader. That loader uses the string unchanged as
 * the URL and adds the token stored in PreferenceStore to each request. applyOptions leaves
 * Glide's defaults untouched.
 */
package uk.co.zalroria.zalroria.helper;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

import app.state.PreferenceStore;

public class GlideSetup implements GlideModule {

  @Override
  public void applyOptions(Context context, GlideBuilder builder) {
  }

  @Override
  public void registerComponents(Context context, Glide glide) {
    // String models loaded as InputStream go through this loader.
    glide.register(String.class, InputStream.class, new AuthUrlLoader.AuthUrlLoaderFactory());
  }

  // Loads string URLs, sending the stored token as the Authorization header.
  private static class AuthUrlLoader extends BaseGlideUrlLoader<String> {

    public static class AuthUrlLoaderFactory implements ModelLoaderFactory<String, InputStream> {

      @Override
      public void teardown() { }

      @Override
      public StreamModelLoader<String> build(Context context, GenericLoaderFactory multiFactory) {
        return new AuthUrlLoader(context);
      }
    }

    /**
     * One static builder is shared by every loader; each getHeaders call overwrites the
     * Authorization value with the current token before building, so a newly stored token applies
     * to later requests.
     */
    public static final LazyHeaders.Builder headersBuilder = new LazyHeaders.Builder();

    public AuthUrlLoader(Context context) {
      super(context);
    }

    @Override
    protected String getUrl(String model, int width, int height) {
      // Width and height do not affect the URL.
      return model;
    }

    @Override
    protected Headers getHeaders(String model, int width, int height) {
      headersBuilder.setHeader("Authorization", PreferenceStore.getInstance().getAuthToken());
      return headersBuilder.build();
    }
  }
}
