/*
 * Keeps app-wide state for the running process. The Application instance registers itself as a
 * static singleton in its constructor. onCreate then sets up the analytics helpers, a Google Play
 * services client for places and location, a fixed default time-zone offset, a Gson with Unix-time
 * Date adapters and the local database session. Several settings share one pattern: a field cached
 * in memory, backed by a key in the application preferences, loaded lazily on the first get and
 * written through on each set. Order and cart availability is derived from the cached application
 * style and pickup terms. Location fixes flow from the fused provider into onLocationChanged,
 * which stores the last fix and passes it to every registered listener.
 */
package com.norradex.inforino.core;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDex;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.norradex.inforino.core.api.dto.ApplicationStyle;
import com.norradex.inforino.core.api.dto.OrderTypeDetails;
import com.norradex.inforino.core.api.dto.PickupTermsDto;
import com.norradex.inforino.core.api.dto.ReserveTableSettings;
import com.norradex.inforino.core.api.v2.AppsInforinoService;
import com.norradex.inforino.core.api.v2.ClientFields;
import com.norradex.inforino.core.api.v2.DiscountDto;
import com.norradex.inforino.core.api.v2.LoyaltyCardSettings;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Places;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import trikita.log.Log;

/**
 * {@link Application} singleton implementation
 */
public class Core extends Application implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
		com.google.android.gms.location.LocationListener {

	private static final String TAG = "Core";

	/**
	 * Set in the constructor, so it is non-null once the system has created the Application;
	 * static callers before that see null.
	 */
	private static Core mInstance;
	/**
	 * Filled by setupDatabase during onCreate; getDaoSession returns null before that.
	 */
	private DaoSession mDaoSession;

	/**
	 * @return active {@link Core} instance
	 */
	public static Core getInstance() {
		return mInstance;
	}

	public static AnalyticsManager getAnalytics() {
		// Reads the manager created at the start of onCreate, so this returns null if called
		// before onCreate runs.
		return Core.getInstance().mAnalyticsManager;
	}

	/**
	 * Built in onCreate; the lazy getters below call fromJson on it, so they depend on onCreate
	 * having run.
	 */
	private Gson mGson;

	/**
	 * Currently launched Activity
	 */
	private BaseActivity mActivity;

	/**
	 * Build config: debug?
	 */
	private boolean mDebug;

	/**
	 * Read from the app_id integer resource in onCreate; getInforinoAppsId may return the city id
	 * instead.
	 */
	private int mInforinoAppsId;
	/**
	 * -1 means not yet loaded from preferences; getCityId replaces it with the stored value or 0.
	 */
	private int mCityId = -1;
	/**
	 * Same -1 sentinel as mCityId, resolved by getAddressId.
	 */
	private long mAddressId = -1;

	/**
	 * Held only in memory; getPickupTerms hides it unless the style allows pickup.
	 */
	private PickupTermsDto mPickupTerms;

	/**
	 * Set by applyApplicationStyle when the locale differs and cleared by
	 * needsRefreshLocale(true).
	 */
	private boolean mNeedsRefreshLocale;

	public DiscountDto getDiscount() {
		return mDiscount;
	}

	public void setDiscount(DiscountDto mDiscount) {
		this.mDiscount = mDiscount;
	}

	/**
	 * Kept only in memory, unlike the preference-backed settings.
	 */
	private DiscountDto mDiscount;

	/**
	 * In-memory caches for settings persisted as JSON; null means the next get reloads from
	 * preferences.
	 */
	private ClientFields mClientFields;
	private LoyaltyCardSettings mLoyaltyCardSettings;
	private LoyaltyCard mLoyaltyCard;
	/**
	 * Created and connected in onCreate; startUpdateLocation and stopUpdateLocation hand it to the
	 * fused location provider.
	 */
	private GoogleApiClient mGoogleApiClient;
	/**
	 * Last fix from onLocationChanged; null until the first update arrives.
	 */
	private Location mLastKnownLocation;
	/**
	 * Iterated with a for-each loop in onLocationChanged, so a listener must not add or remove
	 * listeners from inside its callback, or the loop throws ConcurrentModificationException.
	 */
	private List<LocationListener> mLocationListeners;
	/**
	 * Bonus card and its settings are held only in memory and are lost when the process ends.
	 */
	private BonusCard mBonusCard;
	private BonusCardSettings bonusCardSettings;
	/**
	 * Overwritten from preferences on every getPromoPhone call.
	 */
	private String mPromoPhone;

	private AnalyticsManager mAnalyticsManager;

	public Core() {
		super();
		// Registers the singleton as soon as the system instantiates the Application, before
		// onCreate.
		Core.mInstance = this;
		// Created here rather than in onCreate so listeners can be added at any time.
		mLocationListeners = new ArrayList<>();
	}

	@Override
	public void onCreate() {
		// Created first so the helper registrations below, and any later getAnalytics caller, find
		// a manager.
		mAnalyticsManager = new AnalyticsManager();
		super.onCreate();
		// connect() is asynchronous; the outcome arrives later in onConnected or
		// onConnectionFailed.
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(Places.GEO_DATA_API)
				.addApi(LocationServices.API)
				.build();
		mGoogleApiClient.connect();
		// Helpers are loaded by class name through reflection. If a build lacks the class, the
		// exception is printed and startup continues with the next helper.
		try {
			Class<?> flurryClazz = Class.forName("com.norradex.inforino.core.analytics.flurry.FlurryAnalyticsHelper");
			// Needs a public (Context, String) constructor; the API key comes from a string
			// resource.
			Constructor<?> helperConstructor = flurryClazz.getConstructor(Context.class, String.class);
			getAnalytics().registerHelper((AnalyticsHelper) helperConstructor.newInstance(this, getString(R.string.flurry_analytics_api_key)));
			Log.d("Analytics", "'Flurry' initialized");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			Class<?> googleAnalyticsClazz = Class.forName("com.norradex.inforino.core.analytics.google.GoogleAnalyticsHelper");
			// The constructor is looked up with Integer.class rather than int, so the helper must
			// declare a boxed Integer parameter; the XML resource id is autoboxed when passed.
			Constructor<?> helperConstructor = googleAnalyticsClazz.getConstructor(Context.class, Integer.class);
			getAnalytics().registerHelper((AnalyticsHelper) helperConstructor.newInstance(this, R.xml.global_tracker));
			Log.d("Analytics", "'Google Analytics' initialized");
		} catch (Exception e) {
			e.printStackTrace();
		}

		TimeZone tz = TimeZone.getDefault();
		// setRawOffset takes milliseconds, so 10800000 sets a raw offset of three hours ahead of
		// UTC on the device's zone. setDefault then applies it process-wide.
		tz.setRawOffset(10800000);

		TimeZone.setDefault(tz);

		// Per-build app id; the fallback value of getInforinoAppsId.
		mInforinoAppsId = getResources().getInteger(R.integer.app_id);

		// Date fields in the JSON stored in preferences are written and read as Unix time through
		// the Utils adapters.
		mGson = new GsonBuilder()
				.registerTypeAdapter(Date.class, new Utils.UnixTimeSerializer())
				.registerTypeAdapter(Date.class, new Utils.UnixTimeDeserializer())
				.create();

		// Initialize database
		setupDatabase();
	}

	/**
	 * Initialize local database
	 */
	private void setupDatabase() {
		// Opens the database file inforino-db, creating it if needed; this runs synchronously
		// inside onCreate.
		DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(this, "inforino-db", null);
		SQLiteDatabase db = helper.getWritableDatabase();
		DaoMaster daoMaster = new DaoMaster(db);
		// A single session is shared app-wide through getDaoSession.
		mDaoSession = daoMaster.newSession();
	}

	public boolean isOnline() {
		ConnectivityManager cm =
				(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no network; a connection still being set
		// up also counts as online.
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}

	public long getAddressId() {

		// Only the first call reads preferences. It gets 0 when nothing was saved, and later calls
		// return the cached value.
		if (mAddressId == -1) {
			mAddressId = PreferencesHelper.getApplicationPreferences().getLong("selected_address_id", 0);
		}
		return mAddressId;
	}

	/**
	 * Sets address id
	 *
	 * @param addressId to set
	 */
	public void setAddressId(long addressId) {
		// The field is updated before apply(), which writes asynchronously, so a get right after
		// this sees the new id.
		mAddressId = addressId;
		PreferencesHelper.getApplicationPreferences().edit().putLong("selected_address_id", mAddressId).apply();
	}

	/**
	 * @return selected city id or 0
	 */
	public int getCityId() {
		// Example: on a fresh install, -1 triggers the load and the default 0 is cached; after
		// setCityId(5), both the cache and the preferences hold 5.
		if (mCityId == -1) {
			mCityId = PreferencesHelper.getApplicationPreferences().getInt("selected_city_id", 0);
		}
		return mCityId;
	}

	/**
	 * Sets selected cityId
	 *
	 * @param cityId to set
	 */
	public void setCityId(int cityId) {
		mCityId = cityId;
		PreferencesHelper.getApplicationPreferences().edit().putInt("selected_city_id", mCityId).apply();
	}

	/**
	 * @return active {@link DaoSession} instance
	 */
	public DaoSession getDaoSession() {
		return mDaoSession;
	}

	/**
	 * Provides current Inforino Apps id
	 *
	 * @return R.integer.app_id value or selected city id (if city separation mode active)
	 */
	public int getInforinoAppsId() {
		// Example: with separate-city mode on and city 12 selected, this returns 12; with city 0
		// or the mode off, it returns the app_id resource value. It reads mCityId directly, which
		// getCityId has already loaded earlier in the same expression.
		return getApplicationStyle() != null && getApplicationStyle().isSeparateCityMode() && getCityId() != 0
				? mCityId : mInforinoAppsId;
	}

	private ApplicationStyle mApplicationStyle;

	/**
	 * @return current application style
	 */
	public ApplicationStyle getApplicationStyle() {
		// Lazy load. Before any style is stored, the default "{}" yields an ApplicationStyle with
		// its fields left at their defaults.
		if (mApplicationStyle == null) {
			String savedAppStyle = PreferencesHelper.getApplicationPreferences()
					.getString("application_style", "{}");
			Log.d(TAG, "getApplicationStyle is null, saved: " + savedAppStyle);
			mApplicationStyle = mGson.fromJson(savedAppStyle, ApplicationStyle.class);
		}
		return mApplicationStyle;
	}

	/**
	 * Stores supplied {@code applicationStyle} as application style
	 *
	 * @param applicationStyle {@link ApplicationStyle}
	 */
	public void applyApplicationStyle(ApplicationStyle applicationStyle) {
		// Compares against the cached field rather than calling getApplicationStyle, so the style
		// must already be loaded before this call, and the new style's locale must be non-null.
		mNeedsRefreshLocale = !applicationStyle.getLocale().equals(mApplicationStyle.getLocale());
		mApplicationStyle = applicationStyle;
		// Persisted as JSON so that a later process start restores it lazily.
		PreferencesHelper.getApplicationPreferences().edit().putString("application_style", mGson.toJson(mApplicationStyle)).apply();
	}

	/**
	 * Passing true consumes the flag: the first caller with finish=true sees true, and later calls
	 * see false until the locale changes again. finish=false only peeks.
	 */
	public boolean needsRefreshLocale(boolean finish) {
		boolean result = mNeedsRefreshLocale;
		if (finish) {
			mNeedsRefreshLocale = false;
		}
		return result;
	}

	/**
	 * Sets debug flag
	 *
	 * @param debug
	 */
	public void setDebug(boolean debug) {
		Log.d(TAG, String.format("setDebug(%s)", Boolean.toString(debug)));
		mDebug = debug;
	}

	/**
	 * Gets debug flag value
	 */
	public boolean getDebug() {
		return mDebug;
	}

	/**
	 * Sets active Activity reference
	 *
	 * @param activity current {@link BaseActivity}
	 */
	public void setActivity(BaseActivity activity) {
		mActivity = activity;
	}

	/**
	 * Returns latest active Activity
	 *
	 * @return {@link BaseActivity}
	 */
	public BaseActivity getActivity() {
		return mActivity;
	}

	/**
	 * Gets active Gson instance
	 */
	public Gson getGson() {
		return mGson;
	}

	private String mFlavor, mBuildType, mApplicationId, mVersionName;
	private int mVersionCode;

	/**
	 * Also overwrites the debug flag. In debug builds it turns on greenDAO's global SQL and
	 * bind-value logging; nothing here turns that logging off.
	 */
	public void setAppBuildConfig(String applicationId, String buildType, boolean debug, String flavor, int versionCode, String versionName) {
		mApplicationId = applicationId;
		mBuildType = buildType;
		mDebug = debug;
		mFlavor = flavor;
		mVersionCode = versionCode;
		mVersionName = versionName;
		if (mDebug) {
			QueryBuilder.LOG_SQL = true;
			QueryBuilder.LOG_VALUES = true;
		}
	}

	public int getApplicationVersionCode() {
		return mVersionCode;
	}

	public String getApplicationId() {
		return mApplicationId;
	}

	public String getDeviceId_2() {
		// Returns the Settings.Secure ANDROID_ID string for this device.
		return android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
	}

	/**
	 * Loads cached Bitmap by its {@code imageuri}
	 *
	 * @param imageUri Image URI to get cached file
	 * @return Bitmap if file exists, null otherwise
	 */
	public Bitmap loadImage(String imageUri) {
		Log.d(TAG, String.format("loadImage(%s)", imageUri));
		Bitmap result = null;
		// A null or empty URI returns null without touching the disk.
		if (!TextUtils.isEmpty(imageUri)) {
			// The cache file is named by HashUtil.md5 of the URI inside the internal files
			// directory; saveImage uses the same rule, so both map a URI to the same file.
			File inputFile = new File(getFilesDir(), HashUtil.md5(imageUri));
			Log.d(TAG, "Loading from " + inputFile.toString());
			// decodeFile returns null when the file is missing or cannot be decoded.
			result = BitmapFactory.decodeFile(inputFile.getAbsolutePath());
		}
		return result;
	}

	/**
	 * Saves supplied {@code bitmap} with key as supplied {@code imageUri}.
	 *
	 * @param imageUri to use
	 * @param bitmap   to save; if equals to 'null' the cached file is deleted
	 */
	public void saveImage(@NonNull String imageUri, @Nullable Bitmap bitmap) {
		Log.d(TAG, String.format("saveImage(%s)", imageUri));
		File outputFile = new File(getFilesDir(), HashUtil.md5(imageUri));
		if (bitmap == null) {
			// A null bitmap clears the cache entry; if no file exists, nothing happens.
			if (outputFile.exists()) outputFile.delete();
		} else {
			try {
				FileOutputStream outputStream = new FileOutputStream(outputFile);
				// PNG is lossless and ignores the quality argument; compress returns false when
				// encoding fails, and that case is only logged.
				if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
					Log.d(TAG, String.format("saveImage(%s) failed", imageUri));
				} else {
					Log.d(TAG, String.format("saveImage(%s) succeeded", imageUri));
				}
			} catch (Exception e) {
				// Any failure is reported to Crashlytics and swallowed, so callers receive no
				// error.
				Crashlytics.logException(e);
			}
		}
	}

	public void setPickupTerms(PickupTermsDto pickupTerms) {
		mPickupTerms = pickupTerms;
	}

	/**
	 * Provides pickup terms
	 *
	 * @return considering application style found 'PickupTermsDto' or 'null' if pickup is unavailable
	 */
	public PickupTermsDto getPickupTerms() {
		// Returns the stored terms only when the style says pickup is available. Otherwise it
		// returns null, which hasPickup and hasPreorder treat as false.
		return getApplicationStyle() != null && getApplicationStyle().isPickupAvailable() ? mPickupTerms : null;
	}

	/**
	 * Provides delivery availability
	 *
	 * @return considering application style found delivery availability or 'false' if application style is unavailable
	 */
	public boolean hasDelivery() {
		return getApplicationStyle() != null && getApplicationStyle().getDeliveryIsAvailable();
	}

	/**
	 * Provides pickup availability
	 *
	 * @return considering pickup terms found pickup availability
	 */
	public boolean hasPickup() {
		return getPickupTerms() != null && getPickupTerms().hasPickup();
	}

	/**
	 * Provides preorder availability
	 *
	 * @return considering pickup terms found preorder availability
	 */
	public boolean hasPreorder() {
		return getPickupTerms() != null && getPickupTerms().hasPreorder();
	}

	/**
	 * Checks for cart (basket) availability
	 *
	 * @return {@link #hasDelivery()} || {@link #hasPickup()} || {@link #hasPreorder()} || {@link #hasTCDelivery()} || {@link #hasPostDelivery()}
	 */
	public boolean hasCart() {
		// Short-circuits on the first true check. The last two checks call getApplicationStyle
		// without a null check and rely on the lazy load returning an object.
		return hasDelivery()
				|| hasPickup()
				|| hasPreorder()
				|| hasTCDelivery()
				|| hasPostDelivery();
	}

	/**
	 * Checks for special TC delivery
	 *
	 * @return considering application style found TC delivery availability
	 */
	public boolean hasTCDelivery() {
		return getApplicationStyle().isTCDeliveryAvailable();
	}

	/**
	 * Sets supplied {@code fields} as client fields
	 *
	 * @param fields {@link ClientFields}
	 */
	public void setClientFields(ClientFields fields) {
		mClientFields = fields;
		// Stored under client_fields; getClientFields reloads it from there after a restart.
		PreferencesHelper.getApplicationPreferences().edit().putString("client_fields", mGson.toJson(mClientFields)).apply();
	}

	public ClientFields getClientFields() {
		// Same lazy pattern as the style: the "{}" default yields an object with default fields.
		if (mClientFields == null) {
			String savedClientFields = PreferencesHelper.getApplicationPreferences()
					.getString("client_fields", "{}");
			Log.d(TAG, "ClientFields is null, saved: " + savedClientFields);
			mClientFields = mGson.fromJson(savedClientFields, ClientFields.class);
		}
		return mClientFields;
	}

	/**
	 * Checks for post delivery availability
	 *
	 * @return considering application style found post delivery availability
	 */
	public boolean hasPostDelivery() {
		return getApplicationStyle().isPostDeliveryAvailable();
	}

	/**
	 * Stores supplied {@code settings} as loyalty card settings
	 *
	 * @param settings {@link LoyaltyCardSettings}
	 */
	public void setLoyaltyCardSettings(LoyaltyCardSettings settings) {
		mLoyaltyCardSettings = settings;
		// Persisted under loyalty_card_settings and restored lazily by the getter below.
		PreferencesHelper.getApplicationPreferences().edit().putString("loyalty_card_settings", mGson.toJson(mLoyaltyCardSettings)).apply();
	}

	public LoyaltyCardSettings getLoyaltyCardSettings() {
		if (mLoyaltyCardSettings == null) {
			String savedLoyaltyCardSettings = PreferencesHelper.getApplicationPreferences()
					.getString("loyalty_card_settings", "{}");
			Log.d(TAG, "LoyaltyCardSettings is null, saved: " + savedLoyaltyCardSettings);
			mLoyaltyCardSettings = mGson.fromJson(savedLoyaltyCardSettings, LoyaltyCardSettings.class);
		}
		return mLoyaltyCardSettings;
	}

	public void setLoyaltyCard(LoyaltyCard loyaltyCard) {
		mLoyaltyCard = loyaltyCard;
		// Persisted under loyalty_card; the getter rebuilds it from JSON when the field is null.
		PreferencesHelper.getApplicationPreferences().edit().putString("loyalty_card", mGson.toJson(mLoyaltyCard)).apply();
	}

	public LoyaltyCard getLoyaltyCard() {
		if (mLoyaltyCard == null) {
			String savedloyaltyCard = PreferencesHelper.getApplicationPreferences()
					.getString("loyalty_card", "{}");
			Log.d(TAG, "LoyaltyCard is null, saved: " + savedloyaltyCard);
			mLoyaltyCard = mGson.fromJson(savedloyaltyCard, LoyaltyCard.class);
		}
		return mLoyaltyCard;
	}

	public String getShareUrl() {
		// The link ends with the effective apps id, so in separate-city mode it carries the city
		// id.
		return "http://account.app-vendor.example/getApp/" + getInforinoAppsId();
	}

	public Long getFirstInstallUnixtime() {
		// -1 means the time was never stored. The first call records the current time in whole
		// seconds, and every later call returns that same value. Example: a clock reading of 7500
		// ms is stored as 7.
		Long unixtime = PreferencesHelper.getApplicationPreferences().getLong("FIRST_INSTALL_UNIXTIME", -1L);
		if (unixtime == -1) {
			unixtime = System.currentTimeMillis() / 1000L;
			PreferencesHelper.getApplicationPreferences().edit().putLong("FIRST_INSTALL_UNIXTIME", unixtime).apply();
		}
		return unixtime;
	}

	public void setPromoPhone(String promoPhone) {
		// getPromoPhone ignores the field and rereads preferences each time, returning an empty
		// string if nothing was saved.
		PreferencesHelper.getApplicationPreferences().edit().putString("PROMO_PHONE", promoPhone).apply();
		mPromoPhone = promoPhone;
	}

	public String getPromoPhone() {
		mPromoPhone = PreferencesHelper.getApplicationPreferences().getString("PROMO_PHONE", "");
		return mPromoPhone;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs in attachBaseContext, which comes before onCreate, so classes in secondary dex
		// files can be loaded when onCreate runs.
		MultiDex.install(this);
	}

	/**
	 * Public, in-memory-only fields; nothing in this class loads or saves them.
	 */
	public ReserveTableSettings TableReserveSettings;

	public List<OrderTypeDetails> OrderTypeDetails;

	public BonusCard getBonusCard() {
		return mBonusCard;
	}

	public void setBonusCard(BonusCard mBonusCard) {
		this.mBonusCard = mBonusCard;
	}

	public void setBonusCardSettings(BonusCardSettings bonusCardSettings) {
		this.bonusCardSettings = bonusCardSettings;
	}

	public BonusCardSettings getBonusCardSettings() {
		return bonusCardSettings;
	}

	/**
	 * Provides api service implementation
	 * @return Retrofit{@code implementation}
	 */
	public AppsInforinoService getApiService() {
		// Each call builds a new OkHttpClient and Retrofit instance, with a 30 s connect timeout
		// and a 60 s read timeout.
		OkHttpClient okHttpClient = new OkHttpClient.Builder()
				.readTimeout(60, TimeUnit.SECONDS)
				.connectTimeout(30, TimeUnit.SECONDS)
				.build();

		// The result of Utils.serverUrl becomes the base URL, and Retrofit requires a base URL
		// that ends with "/". GsonConverterFactory.create() uses a default Gson rather than mGson,
		// so the Unix-time Date adapters do not apply to API bodies.
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(Utils.serverUrl("https://api.app-vendor.example/"))
				.client(okHttpClient)
				.addConverterFactory(GsonConverterFactory.create())
				.build();

		return retrofit.create(AppsInforinoService.class);
	}

	/**
	 * Address parts and order alias are public and in memory only; nothing here persists them.
	 */
	public String City;
	public String Street;
	public String Corpus;
	public String House;
	public String OrderAlias;

	public GoogleApiClient getGoogleApiClient() {
		return mGoogleApiClient;
	}

	@Override
	public void onConnected(@Nullable Bundle bundle) {
		// The connection callbacks only log; startUpdateLocation does not check whether the client
		// has connected.
		android.util.Log.d(TAG, "GoogleApiClient.onConnected(" + bundle + ")");
	}

	@Override
	public void onConnectionSuspended(int cause) {
		android.util.Log.d(TAG, "GoogleApiClient.onConnectionSuspended(" + cause + ")");
	}

	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
		android.util.Log.d(TAG, "GoogleApiClient.onConnectionFailed(" + connectionResult.toString() + ")");
	}

	/**
	 * Starts update location using provided {@link GoogleApiClient}
	 *
	 * @return 'true' if permission granted and location request started, 'false' otherwise
	 */
	public boolean startUpdateLocation() {
		// Either fine or coarse location permission is enough. Without both, no request is made
		// and false is returned.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			LocationRequest request = LocationRequest.create();
			// Balanced-power priority with a desired interval of 750 ms; each delivered fix
			// arrives in onLocationChanged on this object.
			request.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
			request.setInterval(750);
			LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, request, this);
			return true;
		}
		return false;
	}

	/**
	 * Stops updating location
	 */
	public void stopUpdateLocation() {
		// Unregisters this Application from the fused provider; the registered listeners stay in
		// the list but get no further fixes.
		LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
	}

	@Override
	public void onLocationChanged(Location location) {
		android.util.Log.d(TAG, "onLocationChanged(" + location.toString() + ")");
		// The fix is stored before the fan-out, so a listener calling getLastKnownLocation sees
		// the new fix.
		mLastKnownLocation = location;
		for (LocationListener listener : mLocationListeners) {
			listener.onLocationChanged(location);
		}
	}

	/**
	 * @return last received {@link Location}
	 */
	public Location getLastKnownLocation() {
		return mLastKnownLocation;
	}

	/**
	 * Adds {@code locationListener} instance to listeners collection
	 *
	 * @param locationListener to add
	 */
	public void addLocationListener(@NonNull LocationListener locationListener) {
		// Duplicates are allowed; a listener added twice receives each fix twice.
		mLocationListeners.add(locationListener);
	}

	/**
	 * Removes {@code locationListener} instance from listeners collection (if any)
	 *
	 * @param locationListener to remove
	 */
	public void removeLocationListener(@NonNull LocationListener locationListener) {
		// Removes only the first matching entry.
		mLocationListeners.remove(locationListener);
	}
}
