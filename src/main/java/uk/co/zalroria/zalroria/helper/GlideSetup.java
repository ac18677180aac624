package uk.co.zalroria.zalroria.helper;

import android.content.Context;

import f5.c_2;
import f5.j_2;
import f5.m_2;

import java.io.InputStream;

import app.state.PreferenceStore;

import u4.e_2;
import u4.f_2;

/**
 * Routes String models that load as InputStream through AuthUrlLoader.
 */
public class GlideSetup implements q5.a_2 {

  @Override
  public void a(Context context, f_2 builder) {
  }

  @Override
  public void b(Context context, e_2 glide) {
    glide.o(String.class, InputStream.class, new AuthUrlLoader.AuthUrlLoaderFactory());
  }

  // Loads string URLs, sending the stored token as the Authorization header.
  private static class AuthUrlLoader extends h5.a_2<String> {

    public static class AuthUrlLoaderFactory implements m_2 {

      @Override
      public void a() { }

      @Override
      public h5.e_2 b(Context context, c_2 multiFactory) {
        return new AuthUrlLoader(context);
      }
    }

    /**
     * One builder is shared by every loader and thread; the token is read again on each request,
     * so a changed token applies to the next load.
     */
    public static final j_2.a_2 headersBuilder = new j_2.a_2();

    public AuthUrlLoader(Context context) {
      super(context);
    }

    @Override
    protected String c(String model, int width, int height) {
      // The URL string is used unchanged.
      return model;
    }

    @Override
    protected f5.e_2 b(String model, int width, int height) {
      headersBuilder.f("Authorization", PreferenceStore.getInstance().getAuthToken());
      return headersBuilder.a();
    }
  }
}
