package pl.weldevo.bestxylophone;

public final class Manifest {
  public static final class permission {
    /**
     * The permission name is prefixed with the application ID pl.weldevo.bestxylophone.
     */
    public static final String C2D_MESSAGE = "pl.weldevo.bestxylophone.permission.C2D_MESSAGE";
  }
}
