package uk.co.ixrenor.mmscontroller.models;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

/**
 * The type Machine data.
 */
public class MachineData {

    /**
     * These Gson keys match Constants.MACHINE_ID, RUNS_TO_DATE, TOTAL_ALLOWED_RUNS, LEASE_TYPE and
     * LEASE_EXPIRY. Changing one side alone leaves the field unfilled. A key missing from the JSON
     * leaves its field null.
     */
    @SerializedName("machine_id")
    String machineId;

    /**
     * Counts are held as text, so any arithmetic or comparison must parse them and handle null or
     * non-numeric values.
     */
    @SerializedName("runs_to_date")
    String runsToDate;

    @SerializedName("total_allowed_runs")
    String totalAllowedRuns;

    @SerializedName("lease_type")
    String leaseType;

    /**
     * Without a registered adapter, Gson reads a Calendar from an object with year, month
     * (zero-based), dayOfMonth, hourOfDay, minute and second fields, not from a date string.
     */
    @SerializedName("lease_expiry")
    Calendar leaseExpiry;

    /**
     * Gets machine id.
     *
     * @return the machine id
     */
    public String getMachineId() {
        return machineId;
    }

    /**
     * Sets machine id.
     *
     * @param machineId the machine id
     */
    public void setMachineId(String machineId) {
        this.machineId = machineId;
    }

    /**
     * Gets runs to date.
     *
     * @return the runs to date
     */
    public String getRunsToDate() {
        return runsToDate;
    }

    /**
     * Sets runs to date.
     *
     * @param runsToDate the runs to date
     */
    public void setRunsToDate(String runsToDate) {
        this.runsToDate = runsToDate;
    }

    /**
     * Gets total allowed runs.
     *
     * @return the total allowed runs
     */
    public String getTotalAllowedRuns() {
        return totalAllowedRuns;
    }

    /**
     * Sets total allowed runs.
     *
     * @param totalAllowedRuns the total allowed runs
     */
    public void setTotalAllowedRuns(String totalAllowedRuns) {
        this.totalAllowedRuns = totalAllowedRuns;
    }

    /**
     * Gets lease type.
     *
     * @return the lease type
     */
    public String getLeaseType() {
        return leaseType;
    }

    /**
     * Sets lease type.
     *
     * @param leaseType the lease type
     */
    public void setLeaseType(String leaseType) {
        this.leaseType = leaseType;
    }

    /**
     * Gets lease expiry.
     *
     * @return the lease expiry
     */
    public Calendar getLeaseExpiry() {
        // Returns the stored Calendar itself, so a caller's changes to it alter this object.
        return leaseExpiry;
    }

    /**
     * Sets lease expiry.
     *
     * @param leaseExpiry the lease expiry
     */
    public void setLeaseExpiry(Calendar leaseExpiry) {
        this.leaseExpiry = leaseExpiry;
    }

    @Override
    public String toString() {
        return "MachineData{" +
                "machineId='" + machineId + '\'' +
                ", runsToDate='" + runsToDate + '\'' +
                ", totalAllowedRuns='" + totalAllowedRuns + '\'' +
                ", leaseType='" + leaseType + '\'' +
                ", leaseExpiry='" + leaseExpiry + '\'' +
                '}';
    }
}
