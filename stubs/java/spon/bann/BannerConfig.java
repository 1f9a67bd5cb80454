// Stand-in for the sponsor banner's settings: the feed address is a setting on this machine
// (system property "spon.bann.api", default a loopback URL), never a fixed external address.
package spon.bann;

public final class BannerConfig {
  private BannerConfig() {
  }

  public static final String API =
      System.getProperty("spon.bann.api", "http://127.0.0.1:8080/banner.json");
  public static final boolean DEBUG = false;
  public static final String IMAGE_RADIUS = "12";
  public static final String BORDER_RADIUS = "24";
  /** No bundled fonts: loading fails and the banner falls back to sans-serif. */
  public static final String TITLE_FONT_PATH = "";
  public static final String DESCRIPTION_FONT_PATH = "";
  public static final int BACKGROUND_COLOR = 0xFFFFFFFF;
  public static final int STROKE_COLOR = 0xFFE0E0E0;
  public static final int TEXT_COLOR_PRIMARY = 0xFF212121;
  public static final int TEXT_COLOR_SECONDARY = 0xFF757575;
  /** A 1x1 transparent PNG. */
  public static final String DEFAULT_ICON =
      "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAAC0lEQVR4nGNgAAIAAAUAAXpeqz8AAAAASUVORK5CYII=";

  /** The feed's JSON keys. */
  public static final class BannerKeys {
    private BannerKeys() {
    }

    public static final String ICON_RADIUS = "icon_radius";
    public static final String TITLE = "title";
    public static final String TEXT = "text";
    public static final String IMAGE_URL = "image_url";
    public static final String URL = "url";
    public static final String MAX_SHOWS = "max_shows";
    public static final String MIN_COUNT = "min_count";
    public static final String START_DATE = "start_date";
    public static final String END_DATE = "end_date";
  }
}
