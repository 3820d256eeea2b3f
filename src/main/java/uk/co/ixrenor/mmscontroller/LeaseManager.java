/*
 * Reconciles the lease settings read from a machine with the record returned by a remote API, and
 * uses dialogs to offer writing the API values back to the machine. The owning screen first fills
 * the setters with what it read from the machine: id, lease type, expiry date, today's date, and
 * the credit and total counts. It then passes each JSON reply to processMachineLeasePeriodData or
 * processMachineCreditData. Both methods run checkLeaseTypeValid first and stop if the lease types
 * differ. Accepted updates go out as WRITE messages through whichever of the two activities the
 * context turned out to be; for any other context, the update buttons do nothing.
 */
package uk.co.ixrenor.mmscontroller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import java.util.Calendar;

import org.json.JSONObject;

import uk.co.ixrenor.mmscontroller.models.MachineData;

public class LeaseManager {
    
    private static final String TAG = LeaseManager.class.getSimpleName();

    private JsonHelper jsonHelper = new JsonHelper();

    private String machineId;
    /**
     * Today's date as supplied by the caller; used only to detect the lease-expires-today case.
     */
    private Calendar currentDate;
    /**
     * Overwritten on every lease-period reply, and read again later inside the update button's
     * listener.
     */
    private Calendar apiLeaseExpiryDate;

    /**
     * The machine's own expiry date; it must be set before processMachineLeasePeriodData runs,
     * because that method dereferences it without a check.
     */
    private Calendar leaseExpiryDate;
    /**
     * Must be non-null before either process method runs, since checkLeaseTypeValid calls equals
     * on it.
     */
    private String leaseType;
    /**
     * The machine's current allowed-run limit, which is compared with the API's value.
     */
    private int creditCount;
    private int totalCount;

    /**
     * Shared by every dialog; each dialog replaces it with a fresh builder before calling show.
     */
    private AlertDialog.Builder builder;
    /**
     * Holds the value from the latest processMachineCreditData call, and is 0 until then; the
     * update listener reads it at tap time.
     */
    private int apiTotalAllowedRuns;
    private Context ctx;
    /**
     * At most one of these two is non-null, chosen by the constructor from the context's runtime
     * type.
     */
    DeviceControlActivity deviceControlActivity;
    DiagnosticsActivity diagnosticsActivity;

    /**
     * The context is kept for building dialogs and reading strings, and is also cast to its
     * activity type so that updates can be sent to the machine.
     */
    public LeaseManager(Context ctx) {

        this.ctx = ctx;

        if (ctx instanceof DeviceControlActivity) {
            deviceControlActivity = (DeviceControlActivity) ctx;
        } else if (ctx instanceof DiagnosticsActivity) {
           diagnosticsActivity = (DiagnosticsActivity) ctx;
        }
    }

    public String getMachineId() {
        return machineId;
    }

    public void setMachineId(String machineId) {
        // Colons are stripped, so "AA:BB:CC" is stored as "AABBCC"; a null or empty id is stored
        // unchanged.
        if (machineId != null && machineId.length() > 0) machineId = machineId.replaceAll(":", "");
        this.machineId = machineId;
    }

    public int getCreditCount() {
        return creditCount;
    }

    public void setCreditCount(int creditCount) {
        this.creditCount = creditCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public Calendar getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(Calendar currentDate) {
        this.currentDate = currentDate;
    }

    public Calendar getApiLeaseExpiryDate() {
        return apiLeaseExpiryDate;
    }

    public void setApiLeaseExpiryDate(Calendar apiLeaseExpiryDate) {
        this.apiLeaseExpiryDate = apiLeaseExpiryDate;
    }

    public Calendar getLeaseExpiryDate() {
        return leaseExpiryDate;
    }

    public void setLeaseExpiryDate(Calendar leaseExpiryDate) {
        this.leaseExpiryDate = leaseExpiryDate;
    }

    public String getLeaseType() {
        return leaseType;
    }

    public void setLeaseType(String leaseType) {
        this.leaseType = leaseType;
    }

    /**
     * Compares the API lease expiry with the machine's expiry. If they differ, it offers an
     * update; if they match and the expiry is today, it reports that the lease has expired.
     */
    public void processMachineLeasePeriodData(JSONObject result) {
        // A null parse result is treated as the API not recognising this machine id, which appears
        // at the end of the message.
        MachineData machine = jsonHelper.parseMachine(result.toString());

        if (machine == null) {
            builder = new AlertDialog.Builder(ctx);
            builder.setTitle("Machine Not Recognised");
            builder.setMessage(ctx.getString(R.string.machine_id_not_found) + machineId);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
        } else {

            // On a lease type mismatch, the type dialog replaces any date handling.
            if (!checkLeaseTypeValid(machine, result)) {
                return;
            }

            apiLeaseExpiryDate = machine.getLeaseExpiry();
            // Only the year and the day of the year are compared, so differences in time of day
            // are ignored.
            boolean sameDate = apiLeaseExpiryDate.get(Calendar.DAY_OF_YEAR) == leaseExpiryDate.get(Calendar.DAY_OF_YEAR) && apiLeaseExpiryDate.get(Calendar.YEAR) == leaseExpiryDate.get(Calendar.YEAR);

            // apiTotalAllowedRuns here is left over from the most recent credit call.
            String dbgStr = "apiTotalAllowedRuns: " + apiTotalAllowedRuns + " credit: "  + creditCount + " sameDay: " + sameDate;
            Log.i(TAG, dbgStr);

            // Example: the machine holds 10 March and the API returns 1 June of the same year, so
            // sameDate is false and the update dialog appears.
            if (apiLeaseExpiryDate != null && !sameDate) {
                Log.i(TAG, "Mismatch between local and API data for this machine, offer to update");

                builder = new AlertDialog.Builder(ctx);
                builder.setTitle("Machine Data");
                builder.setMessage("Your current lease expires on " + Utils.getHumanDateFromCalendar(leaseExpiryDate) + "\n\nYour new lease expires on " + Utils.getHumanDateFromCalendar(apiLeaseExpiryDate) + "\n\nWould you like to update the machine?");
                builder.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (ctx instanceof DeviceControlActivity) {

                            // The year goes as two digits (year minus 2000) and the zero-based
                            // month plus one, so 1 June 2026 is sent as "26", "6", "1".
                            deviceControlActivity.sendMessage(Message.WRITE, Message.LEASE_END_YEAR, String.valueOf(apiLeaseExpiryDate.get(Calendar.YEAR)-2000));
                            deviceControlActivity.sendMessage(Message.WRITE, Message.LEASE_END_MONTH, String.valueOf(apiLeaseExpiryDate.get(Calendar.MONTH)+1));
                            deviceControlActivity.sendMessage(Message.WRITE, Message.LEASE_END_DATE, String.valueOf(apiLeaseExpiryDate.get(Calendar.DAY_OF_MONTH)));
                            // After the three writes, the stored lease-end year is requested back
                            // from the machine.
                            deviceControlActivity.sendMessage(Message.READ, Message.LEASE_END_YEAR, null);

                        } else if (ctx instanceof DiagnosticsActivity) {

                            diagnosticsActivity.sendMessage(Message.WRITE, Message.LEASE_END_YEAR, String.valueOf(apiLeaseExpiryDate.get(Calendar.YEAR) - 2000));
                            diagnosticsActivity.sendMessage(Message.WRITE, Message.LEASE_END_MONTH, String.valueOf(apiLeaseExpiryDate.get(Calendar.MONTH) + 1));
                            diagnosticsActivity.sendMessage(Message.WRITE, Message.LEASE_END_DATE, String.valueOf(apiLeaseExpiryDate.get(Calendar.DAY_OF_MONTH)));
                            diagnosticsActivity.sendMessage(Message.READ, Message.LEASE_END_YEAR, null);
                        }
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();

            } else if (sameDate && currentDate.get(Calendar.DAY_OF_YEAR) == leaseExpiryDate.get(Calendar.DAY_OF_YEAR) && currentDate.get(Calendar.YEAR) == leaseExpiryDate.get(Calendar.YEAR)) {
                // Reached only when the API and the machine agree on the expiry date and today is
                // that same day.
                builder = new AlertDialog.Builder(ctx);
                builder.setTitle("Machine Data");
                builder.setMessage("Your current lease period has expired, please contact your sales representative for more information.");
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }
        }
    }

    /**
     * Compares the API's allowed-run total with the machine's credit limit. If they differ, it
     * offers to write the new limit; if they match and every credit is used, it reports that the
     * limit is reached.
     */
    public void processMachineCreditData(JSONObject result) {
        MachineData machine = jsonHelper.parseMachine(result.toString());

        Log.i(TAG, "processMachineCreditData: result == " + result);

        if (machine == null) {
            builder = new AlertDialog.Builder(ctx);
            builder.setTitle(R.string.machine_not_recognised);
            builder.setMessage(ctx.getString(R.string.machine_id_not_found) + machineId);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();
        } else {

            Log.i(TAG, "processMachineCreditData: " + machine.toString());

            if (!checkLeaseTypeValid( machine, result)) {
                return;
            }

            // An API value of -1 skips both dialogs below.
            apiTotalAllowedRuns = Integer.valueOf(machine.getTotalAllowedRuns());

            // Example: the machine allows 100 runs and the API says 150, so the dialog offers to
            // write "150" to the credit counter.
            if (apiTotalAllowedRuns != -1 && apiTotalAllowedRuns != creditCount) {

                builder = new AlertDialog.Builder(ctx);
                builder.setTitle("Machine Data");
                builder.setMessage(totalCount + ctx.getString(R.string.runs_to_date) + creditCount + " runs allowed\n\n" + ctx.getString(R.string.your_new_credit_limit_is) + apiTotalAllowedRuns + "\n\nWould you like to update the machine?");
                builder.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (ctx instanceof DeviceControlActivity) {
                            deviceControlActivity.sendMessage(Message.WRITE, Message.CREDIT_COUNTER, String.valueOf(apiTotalAllowedRuns));
                        } else if (ctx instanceof DiagnosticsActivity) {
                            diagnosticsActivity.sendMessage(Message.WRITE, Message.CREDIT_COUNTER, String.valueOf(apiTotalAllowedRuns));
                        }
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();

            } else if (apiTotalAllowedRuns != -1 && apiTotalAllowedRuns == creditCount && totalCount == creditCount) {

                // Example: the API and the machine both say 100 and the total count is also 100,
                // so every allowed run is used.
                builder = new AlertDialog.Builder(ctx);
                builder.setTitle(R.string.machine_data);
                builder.setMessage(R.string.you_are_at_current_credit_limit);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }
        }
    }

    /**
     * Returns true when the local and API lease types match. On a mismatch it shows an error
     * dialog whose OK button rewrites the machine for the API's type, and returns false straight
     * away, before the user answers.
     */
    private boolean checkLeaseTypeValid(final MachineData machine, final JSONObject result) {

        final String apiLeaseType = machine.getLeaseType();
        if (!leaseType.equals(apiLeaseType)) {

            builder = new AlertDialog.Builder(ctx);
            builder.setTitle(R.string.lease_type_error);
            builder.setMessage(R.string.lease_type_does_not_match_records);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Only the types "0" and "1" cause writes; any other API type just closes the
                    // dialog.
                    if (apiLeaseType.equals("0")) {
                        if (ctx instanceof DeviceControlActivity) {
                            // When switching to type "0", the credit counter is also reset to "0".
                            deviceControlActivity.sendMessage(Message.WRITE, Message.LEASE_TYPE, "0");
                            deviceControlActivity.sendMessage(Message.WRITE, Message.CREDIT_COUNTER, "0");
                        } else if (ctx instanceof DiagnosticsActivity) {
                            diagnosticsActivity.sendMessage(Message.WRITE, Message.LEASE_TYPE, "0");
                            diagnosticsActivity.sendMessage(Message.WRITE, Message.CREDIT_COUNTER, "0");
                        }
                    } else if (apiLeaseType.equals("1")) {

                        // Today's date comes from the device clock and uses the same two-digit
                        // year and one-based month encoding; both the machine date and the lease
                        // end are set to today.
                        Calendar calendar = Calendar.getInstance();
                        String year = String.valueOf(calendar.get(Calendar.YEAR)-2000);
                        String month = String.valueOf(calendar.get(Calendar.MONTH)+1);
                        String date = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));

                        if (ctx instanceof DeviceControlActivity) {

                            deviceControlActivity.sendMessage(Message.WRITE, Message.LEASE_TYPE, "1");
                            // Current date
                            deviceControlActivity.sendMessage(Message.WRITE, Message.MACHINE_YEAR, year);
                            deviceControlActivity.sendMessage(Message.WRITE, Message.MACHINE_MONTH, month);
                            deviceControlActivity.sendMessage(Message.WRITE, Message.MACHINE_DATE, date);
                            // Lease expiry date
                            deviceControlActivity.sendMessage(Message.WRITE, Message.LEASE_END_YEAR, year);
                            deviceControlActivity.sendMessage(Message.WRITE, Message.LEASE_END_MONTH, month);
                            deviceControlActivity.sendMessage(Message.WRITE, Message.LEASE_END_DATE, date);

                        } else if (ctx instanceof DiagnosticsActivity) {

                            diagnosticsActivity.sendMessage(Message.WRITE, Message.LEASE_TYPE, "1");
                            // Current date
                            diagnosticsActivity.sendMessage(Message.WRITE, Message.MACHINE_YEAR, year);
                            diagnosticsActivity.sendMessage(Message.WRITE, Message.MACHINE_MONTH, month);
                            diagnosticsActivity.sendMessage(Message.WRITE, Message.MACHINE_DATE, date);
                            // Lease expiry date
                            diagnosticsActivity.sendMessage(Message.WRITE, Message.LEASE_END_YEAR, year);
                            diagnosticsActivity.sendMessage(Message.WRITE, Message.LEASE_END_MONTH, month);
                            diagnosticsActivity.sendMessage(Message.WRITE, Message.LEASE_END_DATE, date);
                        }
                    }
                }
            });
            builder.show();

            // False makes the calling process method return without looking at dates or credits.
            return false;
        }
        return true;
    }
}
