/*
 * Holds one untyped delegate whose kind depends on the constructor used: a decimal separator
 * holder, a Volley request queue, the Play services flag preferences or an app component. Each
 * accessor casts the delegate to the type it expects, so calling a method on a holder built with
 * another kind throws ClassCastException. getInstance keeps one process-wide holder around a
 * request queue, made on first use, while the app-component methods forward service, config,
 * storage and start or stop calls.
 */
package app.gras.challan;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.fragment.app.FragmentHost;

import cache.ImageCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import core.AppComponent;
import core.ConfigManager;
import core.ConfigSource;
import core.Helper;
import core.Router;
import core.ServiceClient;
import app.analytics.SettingsStore;
import core.StorageManager;

import flags.FlagReader;

import format.SeparatorHolder;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Objects;

import provider.Callback;
import provider.ConfigProvider;

import tracking.AnalyticsTracker;

public class ConfigHolder implements ConfigProvider, ConfigSource {
   public static ConfigHolder instance;
   public Object delegate;

   /**
    * Takes the decimal separator of the default locale's number format, for example ',' under
    * German and '.' under US English; if that format is not a DecimalFormat, the holder keeps its
    * own default.
    */
   public ConfigHolder() {
      SeparatorHolder separatorHolder = new SeparatorHolder();
      this.delegate = separatorHolder;
      Objects.requireNonNull(separatorHolder);
      NumberFormat format = NumberFormat.getInstance();
      if (format instanceof DecimalFormat) {
         separatorHolder.decimalSeparator = ((DecimalFormat) format).getDecimalFormatSymbols().getDecimalSeparator();
      }
   }

   public ConfigHolder(Object delegate) {
      this.delegate = delegate;
   }

   public ConfigHolder(AppComponent component) {
      Objects.requireNonNull(component, "null reference");
      this.delegate = component;
   }

   // kind 2 holds the Play services flag preferences, any other kind the request queue
   public ConfigHolder(Context context, int kind) {
      if (kind != 2) {
         // delegate is still null inside a constructor, so a new queue is built here every time;
         // the application context keeps the queue from holding on to an Activity.
         if ((RequestQueue) this.delegate == null) {
            this.delegate = Volley.newRequestQueue(context.getApplicationContext());
         }
         this.delegate = (RequestQueue) this.delegate;
         return;
      }
      try {
         boolean enabled = FlagReader.enabled;
         Context gmsContext = null;
         try {
            // Flags 3 combine CONTEXT_INCLUDE_CODE and CONTEXT_IGNORE_SECURITY; when the package
            // is missing, gmsContext stays null and the holder stores no preferences.
            gmsContext = context.createPackageContext("com.google.android.gms", 3);
         } catch (PackageManager.NameNotFoundException e) {
            // Play services is not installed; no flag preferences are available
         }
         this.delegate = gmsContext == null ? null : gmsContext.getSharedPreferences("google_ads_flags", 0);
      } catch (Throwable e) {
         // Any other failure is logged and leaves the holder without preferences, so readFlag
         // later answers false.
         Log.w("GmscoreFlag", "Error while getting SharedPreferences ", e);
         this.delegate = null;
      }
   }

   /**
    * Lazily creates one shared holder of the request-queue kind; synchronized so two threads
    * racing on first use cannot build two queues.
    */
   public static synchronized ConfigHolder getInstance(Context context) {
      if (instance == null) {
         instance = new ConfigHolder(context, 0);
      }
      return instance;
   }

   /**
    * Returns false when there are no preferences, when the key is absent, or when the read fails,
    * including when the delegate is not SharedPreferences and the cast throws.
    */
   public final boolean readFlag(String key) {
      try {
         Object preferences = this.delegate;
         if ((SharedPreferences) preferences == null) {
            return false;
         }
         return ((SharedPreferences) preferences).getBoolean(key, false);
      } catch (Throwable e) {
         Log.w("GmscoreFlag", "Error while reading from SharedPreferences ", e);
         return false;
      }
   }

   /**
    * Never returns: a null delegate fails requireNonNull, and otherwise throw null raises a
    * NullPointerException.
    */
   @Override
   public final void addCallback(Callback callback) {
      Objects.requireNonNull(this.delegate);
      throw null;
   }

   public final void clearBackStack() {
      ((FragmentHost) this.delegate).fragments.clearBackStack();
   }

   public final ServiceClient getServiceClient() {
      return ((AppComponent) this.delegate).getServiceClient();
   }

   @Override
   public final ConfigManager getConfig() {
      return ((AppComponent) this.delegate).getConfig();
   }

   @Override
   public final Context getContext() {
      return ((AppComponent) this.delegate).context;
   }

   public final Helper getHelper() {
      return ((AppComponent) this.delegate).helper;
   }

   @Override
   public final ImageCache getImageCache() {
      return ((AppComponent) this.delegate).imageCache;
   }

   @Override
   public final AnalyticsTracker getAnalytics() {
      return ((AppComponent) this.delegate).analytics;
   }

   public final SettingsStore getRegistry() {
      return ((AppComponent) this.delegate).getRegistry();
   }

   public final Router getRouter() {
      return ((AppComponent) this.delegate).getRouter();
   }

   @Override
   public final StorageManager getStorage() {
      return ((AppComponent) this.delegate).getStorage();
   }

   public void start() {
      ((AppComponent) this.delegate).getStorage().start();
   }

   public void checkInitialized() {
      Objects.requireNonNull((AppComponent) this.delegate);
   }

   public void stop() {
      ((AppComponent) this.delegate).getStorage().stop();
   }
}
