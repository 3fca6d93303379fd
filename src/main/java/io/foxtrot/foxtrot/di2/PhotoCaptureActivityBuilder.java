package io.foxtrot.foxtrot.di2;

import dagger.android.AndroidInjector;

import io.foxtrot.foxtrot.photos.PhotoCaptureActivity;

/**
 * Builder of {@link PhotoCaptureActivity} subcomponent.
 */
public abstract class PhotoCaptureActivityBuilder extends AndroidInjector.Builder<PhotoCaptureActivity> {}
