/*
 * Application subclass that adds no behaviour and keeps the platform defaults.
 */
package es.calteto.VMOEdeNorte.application;

import android.app.Application;

public class ConfigureApp extends Application {
}
