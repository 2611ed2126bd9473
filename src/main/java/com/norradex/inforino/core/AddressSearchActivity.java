/*
 * Screen that lets the user pick a street and a house number by autocomplete and hands the entered
 * address back to the caller as an activity result. Callers build the launch intent with intent(),
 * passing a city id that scopes every search. Two StreetSearchAdapter instances back the street
 * and house fields, and both query a remote search service from their filters. The house adapter
 * depends on mSelectedStreet, which the street field sets on item click and clears when a
 * character is deleted. The confirm button returns city, street and house text with
 * RESULT_SUCCESS, while the back button returns RESULT_CANCELLED with no data.
 */
package com.norradex.inforino.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norradex.inforino.core.api.ApiResponse;
import com.norradex.inforino.core.api.v2.AppsInforinoService;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Use the {@link AddressSearchActivity#intent} factory method to
 * create an Intent for this Activity.
 */
public class AddressSearchActivity extends AppCompatActivity {
    /**
     * Extra key for the city id; it stays private because only intent() writes it and only
     * onCreate reads it.
     */
    private static final String ARG_CITY_ID = "ARG_CITY_ID";

    //We want to return these public constants.
    public static final String ARG_CITY = "ARG_CITY";
    public static final String ARG_STREET = "ARG_STREET";
    public static final String ARG_HOUSE = "ARG_HOUSE";

    /**
     * Request code callers can pass to startActivityForResult. The two result codes below are set
     * by this activity itself. Leaving with the system back key sets neither, so the caller then
     * gets the framework's RESULT_CANCELED (0).
     */
    public static final int REQUEST_CODE = 237;
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_CANCELLED = 3;

    private long mCityId;
    private TextView mAddressHeader;
    private ImageButton mBackButton;
    private AppCompatButton mSetAddressButton;
    private AppCompatAutoCompleteTextView mStreetField;
    private AppCompatAutoCompleteTextView mHouseField;

    /**
     * Street picked from the street dropdown. Its Id scopes house searches, and while it is null
     * the house adapter returns no suggestions at all.
     */
    private KladrRecord mSelectedStreet;

    /**
     * Use this factory method to create a new Intent.
     *
     * @param cityId ID of selected city.
     * @return A new intent to create AddressSearchActivity that will return result.
     */
    public static Intent intent(Context context, Long cityId) {
        Intent intent = new Intent(context, AddressSearchActivity.class);
        // The boxed Long makes Java pick the Serializable overload of putExtra, and getLongExtra
        // still reads it back as a long.
        intent.putExtra(ARG_CITY_ID, cityId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_address_search);

        // Background
        View mRootView = (View) this.findViewById(R.id.root);
        StyleHelper.setBodyBackground(mRootView);

        View mToolbar = findViewById(R.id.address_toolbar);
        mToolbar.setBackgroundColor(Core.getInstance().getApplicationStyle().getColor1());

        // Falls back to a fixed city id when the extra is missing or was put as null.
        mCityId = getIntent().getLongExtra(ARG_CITY_ID, 5500000100000L);

        mAddressHeader = (TextView) this.findViewById(R.id.address_header);
        mAddressHeader.setText("Омск");

        mBackButton = (ImageButton) this.findViewById(R.id.address_back);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELLED);
                finish();
            }
        });

        mSetAddressButton = (AppCompatButton) this.findViewById(R.id.address_set);
        mSetAddressButton.setBackgroundDrawable(StyleHelper.getPrimaryColorTintedDrawable(R.drawable.button_with_shadow, R.id.button_with_shadow_primary));
        mSetAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the launching intent as the result data, so the caller also gets the city
                // id extra back alongside the three address strings.
                Intent intent = getIntent();
                intent.putExtra(ARG_CITY, mAddressHeader.getText().toString());
                // After a suggestion is picked, the field holds that record's toString() text, and
                // that is what is returned here.
                intent.putExtra(ARG_STREET, mStreetField.getText().toString());
                intent.putExtra(ARG_HOUSE, mHouseField.getText().toString());

                setResult(RESULT_SUCCESS, intent);
                finish();
            }
        });

        mStreetField = (AppCompatAutoCompleteTextView) this.findViewById(R.id.address_street_search);
        mStreetField.setAdapter(new StreetSearchAdapter(this, "street"));
        mStreetField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the adapter's current result list, which is the same list the
                // dropdown was drawn from.
                mSelectedStreet = (KladrRecord) mStreetField.getAdapter().getItem(position);
            }
        });

        mStreetField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This holds when exactly one more character was removed than added. For example,
                // a backspace gives before 1 and count 0, while typing a letter gives before 0 and
                // count 1 and keeps the selection. Clearing it sends the house field back to empty
                // suggestions until a street is picked again.
                if (before - count == 1) {
                    mSelectedStreet = null;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mHouseField = (AppCompatAutoCompleteTextView) this.findViewById(R.id.address_house);
        mHouseField.setAdapter(new StreetSearchAdapter(this, "building"));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume already runs on the UI thread, so the block runs at once. It focuses the street
        // field and toggles the soft keyboard open.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mStreetField.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // toggleSoftInput flips the keyboard state, so this hides the keyboard that onResume
        // opened if it is still visible.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public void showErrorDialog(@NonNull String message) {
        new MaterialDialog.Builder(this)
                .title(R.string.error)
                .content(message)
                .positiveText(R.string.ok)
                .show();
    }


    public class KladrRecord {
        //Common
        @SerializedName("id")
        @Expose
        public String Id;
        @SerializedName("name")
        @Expose
        public String Name;
        @SerializedName("contentType")
        @Expose
        public String ContentType;
        @SerializedName("fullName")
        @Expose
        public String FullName;
        @SerializedName("zip")
        @Expose
        public int ZipCode;
        @SerializedName("okato")
        @Expose
        public String Okato;

        //address only
        @SerializedName("type")
        @Expose
        public String Type;
        @SerializedName("typeShort")
        @Expose
        public String ShortType;

        @Override
        public String toString() {
            // Records whose short type is exactly "д" show only their name. Any other record shows
            // name then short type, e.g. Name "Lenina" with ShortType "ul" gives "Lenina ul".
            if (ShortType.equals("д")){
                return  Name;
            }
            return String.format(Locale.getDefault(), "%s %s", Name, ShortType);
        }
    }

    /**
     * Autocomplete adapter whose mScope, "street" or "building", is sent to the server to choose
     * what is searched. Each filter pass replaces the whole result list.
     */
    private class StreetSearchAdapter extends BaseAdapter implements Filterable {

        private final Context mContext;
        private final String mScope;
        /**
         * Sent to the service as the result limit, so at most this many suggestions are requested.
         */
        private final int MAX_RESULT = 10;
        private List<KladrRecord> mResultList = new ArrayList<>();


        public StreetSearchAdapter(Context ctx, String scope) {
            mContext = ctx;
            mScope = scope;
        }

        @Override
        public int getCount() {
            return mResultList.size();
        }

        @Override
        public KladrRecord getItem(int position) {
            return mResultList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Items have no stable id, so the list position serves as one.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the list supplies one and inflates a new row only
            // otherwise.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.list_item_simple, parent, false);
            }

            KladrRecord address = getItem(position);
            TextView tv = (TextView) convertView.findViewById(R.id.simple_text);
            tv.setText(address.toString());
            return convertView;
        }

        @Override
        public Filter getFilter() {
            // Filter runs performFiltering on a worker thread, which lets searchStreet block on
            // the network there. publishResults then runs on the UI thread.
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    // A null constraint leaves count at 0, which publishResults treats as no
                    // results.
                    if (constraint != null) {
                        List<KladrRecord> streets = searchStreet(mContext, constraint.toString());
                        // Assign the data to the FilterResults
                        filterResults.values = streets;
                        filterResults.count = streets.size();
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Only a non-empty result replaces mResultList.
                    if (results != null && results.count > 0) {
                        mResultList = (List<KladrRecord>) results.values;
                        notifyDataSetChanged();
                    } else {
                        // With no results the previous list is kept, but the dropdown is told its
                        // data is invalid.
                        notifyDataSetInvalidated();
                    }
                }
            };
        }

        private List<KladrRecord> searchStreet(Context context, String query) {
            String apiUrl = Utils.serverUrl("http://api.apps.example/");
            // A new Retrofit client and service proxy are built on every search call.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(apiUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            AppsInforinoService service = retrofit.create(AppsInforinoService.class);

            List<KladrRecord> streets;
            try {
                String streetId ="";

                // House searches need the selected street's id. Without a street they return an
                // empty list before any network call is made.
                if (mScope.equals("building")){
                    if (mSelectedStreet == null){
                        return new ArrayList<>();
                    }
                    streetId = mSelectedStreet.Id;
                }

                // The arguments are the app id, a fixed 1, the city id, the street id (empty for
                // street searches), the typed query, the scope and the limit. execute() blocks
                // until the response arrives.
                Response<ApiResponse> response = service.searchStreet(
                        Core.getInstance().getInforinoAppsId(), 1, mCityId, streetId, query, mScope, MAX_RESULT).execute();

                KladrRecord[] kladrs = response.body().getPayload(KladrRecord[].class);
                // Arrays.asList wraps the parsed array in a fixed-size list.
                streets = Arrays.asList(kladrs);

            } catch (Exception e) {
                // Any failure, including a failed call or a null body, ends in an empty list, so
                // the dropdown shows nothing new.
                e.printStackTrace();
                streets = new ArrayList<>();
            }

            return streets;
        }
    }
}
