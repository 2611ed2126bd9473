/*
 * Gson container for the response of getAddresses that holds lists of addresses and farmers plus
 * the work schedules. The getters return the fields directly, so any missing key yields null.
 */
package com.norradex.inforino.core.api.v2;

import com.norradex.inforino.core.database.Address;
import com.norradex.inforino.core.database.Farmer;
import com.norradex.inforino.core.database.WorkSchedule;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class AddressesDto {

    @SerializedName("addresses")
    @Expose
    private List<Address> mAddresses;

    @SerializedName("farmers")
    @Expose
    private List<Farmer> mFarmers;

    /**
     * JSON object names arrive as strings and Gson parses them into Long keys, so a non-numeric
     * key makes deserialization fail.
     */
    @SerializedName("work_schedules")
    @Expose
    private Map<Long, List<WorkSchedule>> mSchedules;

    public List<Address> getAddresses() {
        return mAddresses;
    }

    public List<Farmer> getFarmers() {
        return mFarmers;
    }

    public Map<Long, List<WorkSchedule>> getSchedule(){
        return mSchedules;
    }
}
