/*
 * Holds the custom permission name string declared under the app's package.
 */
package es.calteto.VMOEdeNorte;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "es.calteto.VMOEdeNorte.permission.C2D_MESSAGE";
    }
}
