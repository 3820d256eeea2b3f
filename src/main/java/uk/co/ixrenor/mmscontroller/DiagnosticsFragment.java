/*
 * Shows one page of a pager of machine diagrams and settings: each instance inflates one of six
 * pages, chosen by the page number in its arguments, and fills it from the string values in the
 * host activity's savedMachineState. Taps on percentage-based touch areas of a square diagram swap
 * the drawn image, update a local boolean mirror of the part and send a WRITE through the
 * activity's sendMessage. processIncomingDiagnostics applies values from the machine to the same
 * views, mostly through the same move methods. On the settings page, pickers and checkboxes write
 * values, and a chain of READ replies collects lease type, counts and expiry before a POST through
 * the activity's volleyHelper, whose replies arrive in onSuccessResponse or onErrorResponse.
 * Machine type, screen width, action bar height, pager, lease manager and dialog builder all live
 * on the host activity.
 */
package uk.co.ixrenor.mmscontroller;

import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;

import java.util.Calendar;

import org.json.JSONObject;

import uk.co.ixrenor.mmscontroller.models.Constants;

/**
 * Acts as the touch listener for its own diagram and as the Volley callback for the lease and
 * credit requests it starts. The host must be a DiagnosticsActivity, because onCreate casts
 * getActivity() to it and every later method reads fields from that activity.
 */
public class DiagnosticsFragment extends Fragment implements View.OnTouchListener, VolleyHelper.VolleyCallback {

    private static final String TAG = "DiagnosticsFragment";
    /**
     * Set once in onCreate from the arguments and only returned by getPageNumber, so it keeps the
     * page this instance was built for even after onTouch overwrites page.
     */
    private int mPageNumber;

    public static final String ARG_PAGE = "page";

    /**
     * Read from the arguments in onCreateView to choose which page to inflate, then overwritten in
     * onTouch with the pager's current item before that method picks its branch.
     */
    private int page;

    /**
     * Created only when the settings page is inflated. The seal time and temperature pickers post
     * to this one; the start delay picker has its own handler. Both run posted writes on the
     * thread that created them.
     */
    private Handler pickerHandler;
    private Handler startDelayHandler;

    private Calendar apiLeaseExpiryDate;

    /**
     * Factory method for this fragment class. Constructs a new fragment for the given page number.
     */
    public static DiagnosticsFragment create(int pageNumber) {
        // The page number travels only in the arguments bundle, which onCreate and onCreateView
        // both read with getArguments(), so a fragment must be made through this factory rather
        // than with new.
        DiagnosticsFragment fragment = new DiagnosticsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Cached in onCreate and used by nearly every method for machine type, screen size, saved
     * state, sendMessage and the lease helpers; nothing here works before onCreate has run.
     */
    private DiagnosticsActivity diagnosticsActivity;

    private ImageView heater;

    /**
     * Local mirrors of the heater jaw and rail. They choose which of the four heater images to
     * draw and which way a tap moves each part, and are kept in step with the image by moveJaw and
     * moveRail.
     */
    private boolean jawOpen;
    private boolean railOut;
    private ImageView hatch;
    private ImageView hooks;

    private ImageView motor;
    /**
     * Holds the frame animation of the motor diagram's current background; runMotor reads it again
     * after each background change, because the old reference would belong to a drawable no longer
     * shown.
     */
    AnimationDrawable motorAnimation;

    /**
     * Picker holder touch area, in percent of widthPixels like every other area; onCreate fills it
     * per machine type, and it stays 0 for any other type.
     */
    double hooksCylinderX1, hooksCylinderX2, hooksCylinderY1, hooksCylinderY2;

    /**
     * Resource ids chosen in onCreate by machine type. Any id not assigned in the taken branch
     * keeps Java's default of 0; the forward-carriage and pusher-support ids are assigned only for
     * SOLO_T.
     */
    private int drawableHatchOpen, drawableHatchClosed, drawableSwitchOpen, drawableSwitchClosed, drawableHeaterJ0R0, drawableHeaterJ0R1, drawableHeaterJ1R0, drawableHeaterJ1R1,
            drawableMotorSpinClockwise, drawableMotorSpinCounterClockwise, drawableMotor0, drawableMotorTensionDeviceBack, drawableMotorTensionDeviceForward,
            drawableHooks_c0l0r0, drawableHooks_c0l0r1, drawableHooks_c0l1r0, drawableHooks_c0l1r1, drawableHooks_c1l0r0, drawableHooks_c1l0r1, drawableHooks_c1l1r0, drawableHooks_c1l1r1,
            drawableMotorBackPusherButtonSupportForward, drawableMotorForwardPusherButtonSupportForward, drawableMotorForwardSpinClockwise, drawableMotorForwardSpinCounterClockwise, drawableMotorForward0;

    /**
     * Local mirrors of the SOLO_T carriage, the tension device and the pusher support, read from
     * saved state when the motor page loads and toggled by the touch handlers.
     */
    boolean soloTCarriageForward, tensionDeviceForward,
            pusherButtonSupportForward;

    private ImageView startSwitch;

    /**
     * Heater bottom cylinder touch area, percent of widthPixels. A tap inside it toggles the rail.
     */
    double heaterBottomCylinderX1 = 6;
    double heaterBottomCylinderX2 = 27.5;
    double heaterBottomCylinderY1 = 65.1;
    double heaterBottomCylinderY2 = 85.6;

    /**
     * The jaw's touch area moves with the rail: this box applies while railOut is true, the closed
     * box below while it is false. The Y range is the same for both, only X shifts.
     */
    double heaterTopCylinderOpenX1 = 74.1;
    double heaterTopCylinderOpenX2 = 89.8;
    double heaterTopCylinderOpenY1 = 32.4;
    double heaterTopCylinderOpenY2 = 48.1;

    double heaterTopCylinderClosedX1 = 50;
    double heaterTopCylinderClosedX2 = 67.6;
    double heaterTopCylinderClosedY1 = 32.4;
    double heaterTopCylinderClosedY2 = 48.1;

    /**
     * Hook touch areas for each picker holder position; onTouch tries the Up pair when
     * pickerHolderUp is true and the Down pair otherwise. For the Solo machine types onCreate
     * gives both pairs the same values.
     */
    double rightHookUpX1, rightHookUpX2, rightHookUpY1, rightHookUpY2;
    double rightHookDownX1, rightHookDownX2, rightHookDownY1, rightHookDownY2;
    double leftHookUpX1, leftHookUpX2, leftHookUpY1, leftHookUpY2;
    double leftHookDownX1, leftHookDownX2, leftHookDownY1, leftHookDownY2;

    /**
     * Tension device area, tried first on the motor page; it toggles the pusher support on SOLO_T
     * and the tension device on other types. It overlaps the main motor area for both machine
     * groups.
     */
    double tensionDeviceX1 = 50, tensionDeviceX2 = 80, tensionDeviceY1 = 20, tensionDeviceY2 = 40;

    /**
     * Main motor area, set per machine type in onCreate; pressing inside it starts the motor and
     * releasing stops it.
     */
    double mainMotorCwX1, mainMotorCwX2, mainMotorCwY1, mainMotorCwY2;
    /**
     * Set by runMotor on every call, so it is true only between a press that started the motor and
     * the next runMotor call.
     */
    private boolean motorRunning = false;

    /**
     * Carriage area for SOLO_T, tried second on release; for other machine types a tap here only
     * stops a running motor.
     */
    double soloTMotorX1 = 60, soloTMotorX2 = 90, soloTMotorY1 = 60, soloTMotorY2 = 90;

    /**
     * Dot positions are percentages of widthPixels from the image's top-left, applied by
     * calculatePercentMargins.
     */
    private double heaterDotLeft = 13.0;
    private double heaterDotTop = 78.8;

    private double pickerUpDotLeft = 31.0;
    private double pickerUpDotTop = 59;

    private double pickerDownDotLeft = 40.3;
    private double pickerDownDotTop = 72;

    ImageView motorDot;
    private double motorDotLeft = 57.5;
    private double motorDotTop = 37.0;

    /**
     * -1 marks "not yet received". checkTotalRunsVsCredit compares the two only when neither is
     * -1, and the "07" handler asks for the credit count while creditCount is still -1.
     */
    private int totalCount = -1;
    private int creditCount = -1;
    private int apiTotalAllowedRuns = -1;

    private int batchCount = -1;

    private ImageView pickerUpDot;
    private ImageView pickerDownDot;

    private TextView lastErrorCode;

    private ImageView heaterDot;

    private TextView appVersion;
    private TextView firmwareVersion;

    private boolean machineUnlocked;

    /**
     * Hook page mirrors; every image choice on that page is built from all three flags, so each
     * must match the drawn image before any move method runs.
     */
    private boolean pickerHolderUp;
    private boolean leftHookUp;
    private boolean rightHookUp;

    boolean spinMotor;

    private TextView motorEncoder;

    private NumberPicker sealTime;
    private NumberPicker startDelay;
    private NumberPicker setTemperaturePicker;

    /**
     * Last lease type received as location "62"; null until then, and the "07" and "60" handlers
     * chain or check only after it is known.
     */
    private String leaseType = null;

    /**
     * Parts of the lease end date from locations "57", "58" and "59"; parseLeaseExpiryDate runs
     * only when all three are no longer -1.
     */
    private int leaseEndYear = -1;
    private int leaseEndMonth = -1;
    private int leaseEndDate = -1;

    /**
     * Built by parseLeaseExpiryDate at midnight of the lease end day and compared to the
     * activity's currentDate by checkLeaseExpiryDate.
     */
    private Calendar leaseExpiryDate;

    private int wraps = -1;

    private CheckBox lockWrapsCheckbox;
    private CheckBox autorunCheckbox;

    private TextView leaseTypeText;
    private TextView totalWraps;
    private TextView totalCredits;
    private TextView leaseExpiry;

    private int temp = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is only non-null if create() set them, so this is where a fragment made
        // some other way would fail first.
        mPageNumber = getArguments().getInt(ARG_PAGE);

        diagnosticsActivity = (DiagnosticsActivity) getActivity();

        // Picks diagram images and touch areas for one of two machine groups. A type outside both
        // groups leaves every drawable id and the hook and motor areas at 0.
        if(diagnosticsActivity.machineType == Constants.MK18S || diagnosticsActivity.machineType == Constants.MK18) {
            drawableHatchOpen = R.drawable.hatch_0;
            drawableHatchClosed = R.drawable.hatch_1;
            drawableSwitchOpen = R.drawable.switch_0;
            drawableSwitchClosed = R.drawable.switch_1;
            drawableHeaterJ0R0 = R.drawable.heater_j0_r0;
            drawableHeaterJ0R1 = R.drawable.heater_j0_r1;
            drawableHeaterJ1R0 = R.drawable.heater_j1_r0;
            drawableHeaterJ1R1 = R.drawable.heater_j1_r1;

            drawableHooks_c0l0r0 = R.drawable.hooks_c0_l0_r0;
            drawableHooks_c0l1r0 = R.drawable.hooks_c0_l1_r0;
            drawableHooks_c0l0r1 = R.drawable.hooks_c0_l0_r1;
            drawableHooks_c0l1r1 = R.drawable.hooks_c0_l1_r1;

            drawableHooks_c1l0r0 = R.drawable.hooks_c1_l0_r0;
            drawableHooks_c1l1r0 = R.drawable.hooks_c1_l1_r0;
            drawableHooks_c1l0r1 = R.drawable.hooks_c1_l0_r1;
            drawableHooks_c1l1r1 = R.drawable.hooks_c1_l1_r1;

            // For these machine types the left hook sits at X 60.1 to 75.9 and the right at 75.9
            // to 91.5; the Down boxes sit lower on the picture, 54.2 to 89.8 instead of 36.1 to
            // 73.1.
            hooksCylinderX1 = 28.5;
            hooksCylinderX2 = 52.2;
            hooksCylinderY1 = 39.1;
            hooksCylinderY2 = 79.0;

            leftHookUpX1 = 60.1;
            leftHookUpX2 = 75.9;
            leftHookUpY1 = 36.1;
            leftHookUpY2 = 73.1;

            rightHookUpX1 = 75.9;
            rightHookUpX2 = 91.5;
            rightHookUpY1 = 36.1;
            rightHookUpY2 = 73.1;

            leftHookDownX1 = 60.1;
            leftHookDownX2 = 75.9;
            leftHookDownY1 = 54.2;
            leftHookDownY2 = 89.8;

            rightHookDownX1 = 75.9;
            rightHookDownX2 = 91.5;
            rightHookDownY1 = 54.2;
            rightHookDownY2 = 89.8;

            drawableMotorSpinClockwise = R.drawable.spin_motor_cw;
            drawableMotorSpinCounterClockwise = R.drawable.spin_motor_ccw;
            drawableMotor0 = R.drawable.motor_0;
            drawableMotorTensionDeviceBack = R.drawable.motor_10_closed;
            drawableMotorTensionDeviceForward = R.drawable.motor_10_open;

            mainMotorCwX1 = 49.8;
            mainMotorCwX2 = 73.2;
            mainMotorCwY1 = 38.8;
            mainMotorCwY2 = 68.8;

        } else if(diagnosticsActivity.machineType == Constants.SOLO_S || diagnosticsActivity.machineType == Constants.SOLO_T) {

            drawableHatchOpen = R.drawable.hatch_0_solo;
            drawableHatchClosed = R.drawable.hatch_1_solo;
            drawableSwitchOpen = R.drawable.switch_0_solo;
            drawableSwitchClosed = R.drawable.switch_1_solo;
            drawableHeaterJ0R0 = R.drawable.heater_j0_r0_solo;
            drawableHeaterJ0R1 = R.drawable.heater_j0_r1_solo;
            drawableHeaterJ1R0 = R.drawable.heater_j1_r0_solo;
            drawableHeaterJ1R1 = R.drawable.heater_j1_r1_solo;

            drawableHooks_c0l0r0 = R.drawable.hooks_c0_l0_r0_solo;
            drawableHooks_c0l1r0 = R.drawable.hooks_c0_l1_r0_solo;
            drawableHooks_c0l0r1 = R.drawable.hooks_c0_l0_r1_solo;
            drawableHooks_c0l1r1 = R.drawable.hooks_c0_l1_r1_solo;

            drawableHooks_c1l0r0 = R.drawable.hooks_c1_l0_r0_solo;
            drawableHooks_c1l1r0 = R.drawable.hooks_c1_l1_r0_solo;
            drawableHooks_c1l0r1 = R.drawable.hooks_c1_l0_r1_solo;
            drawableHooks_c1l1r1 = R.drawable.hooks_c1_l1_r1_solo;

            // For the Solo types the hook Up and Down boxes are identical, so the hook areas do
            // not depend on the picker holder position here.
            hooksCylinderX1 = 5.0;
            hooksCylinderX2 = 45.0;
            hooksCylinderY1 = 20.0;
            hooksCylinderY2 = 50.0;

            leftHookUpX1 = 55;
            leftHookUpX2 = 75;
            leftHookUpY1 = 30;
            leftHookUpY2 = 70;

            rightHookUpX1 = 75;
            rightHookUpX2 = 95;
            rightHookUpY1 = 30;
            rightHookUpY2 = 70;

            leftHookDownX1 = 55;
            leftHookDownX2 = 75;
            leftHookDownY1 = 30;
            leftHookDownY2 = 70;

            rightHookDownX1 = 75;
            rightHookDownX2 = 95;
            rightHookDownY1 = 30;
            rightHookDownY2 = 70;

            // SOLO_T has separate images for the carriage back and forward, so it needs the extra
            // forward and pusher-support ids; SOLO_S uses one set only.
            if(diagnosticsActivity.machineType == Constants.SOLO_S) {
                drawableMotorSpinClockwise = R.drawable.spin_motor_cw_solo_s;
                drawableMotorSpinCounterClockwise = R.drawable.spin_motor_ccw_solo_s;
                drawableMotor0 = R.drawable.motor_0_solo_s;
            } else if(diagnosticsActivity.machineType == Constants.SOLO_T) {
                drawableMotorSpinClockwise = R.drawable.spin_motor_back_cw_solo_t;
                drawableMotorSpinCounterClockwise = R.drawable.spin_motor_back_ccw_solo_t;
                drawableMotorForwardSpinClockwise = R.drawable.spin_motor_forward_cw_solo_t;
                drawableMotorForwardSpinCounterClockwise = R.drawable.spin_motor_forward_ccw_solo_t;
                drawableMotor0 = R.drawable.motor_back_4_solo_t;
                drawableMotorForward0 = R.drawable.motor_forward_4_solo_t;
                drawableMotorBackPusherButtonSupportForward = R.drawable.motor_back_0_pusher_forward_solo_t;
                drawableMotorForwardPusherButtonSupportForward = R.drawable.motor_forward_0_pusher_forward_solo_t;
            }

            // Main motor area for both Solo types, 20 to 60 across and 15 to 50 down.
            mainMotorCwX1 = 20.0;
            mainMotorCwX2 = 60.0;
            mainMotorCwY1 = 15;
            mainMotorCwY2 = 50;
        }

    }

     @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A page number with no case below leaves rootView null and the method returns null, so
        // the pager shows no view for it.
        page = getArguments().getInt(ARG_PAGE);

        ViewGroup rootView = null;

        // Every diagram is a widthPixels by widthPixels square, which is why the touch percentages and the
        // dot margins are both scaled by width alone.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) diagnosticsActivity.widthPixels, (int) diagnosticsActivity.widthPixels);

        switch(page) {
            case Constants.HEATER_PAGE:
                rootView = (ViewGroup) inflater
                    .inflate(R.layout.fragment_diagnostics, container, false);

                heater = rootView.findViewById(R.id.diagnostic);

                heater.setLayoutParams(layoutParams);
                heater.setOnTouchListener(this);

                heaterDot = rootView.findViewById(R.id.heater_dot);

                calculatePercentMargins(heaterDot, heaterDotLeft, heaterDotTop);

                // The seal switch dot is never shown on Solo machines; otherwise it follows the
                // saved value, and any value other than "0" or "1" leaves it as inflated.
                String heaterDotState = diagnosticsActivity.savedMachineState.getString(Message.SEAL_SWITCH, "0");

                if (diagnosticsActivity.machineType == Constants.SOLO_S || diagnosticsActivity.machineType == Constants.SOLO_T) {
                    heaterDot.setVisibility(View.INVISIBLE);
                } else {
                    if (heaterDotState.equals("1")) {
                        heaterDot.setVisibility(View.VISIBLE);
                    } else if (heaterDotState.equals("0")) {
                        heaterDot.setVisibility(View.INVISIBLE);
                    }
                }

                // On the wire "0" means the jaw is open, so the inverted test is needed. The
                // defaults "1" and "1" give a closed jaw with the rail out, drawn as
                // drawableHeaterJ0R1.
                String jawState = diagnosticsActivity.savedMachineState.getString(Message.HEATING_FORK_OPEN, "1");
                if (jawState.equals("0")) {
                    jawOpen = true;
                } else if (jawState.equals("1")) {
                    jawOpen = false;
                }

                String railState = diagnosticsActivity.savedMachineState.getString(Message.HEATING_FORK_IN, "1");
                if (railState.equals("0")) {
                    railOut = false;
                } else if (railState.equals("1")) {
                    railOut = true;
                }

                // The four cases cover every jaw and rail combination, so the heater always gets
                // one of the four images here.
                if (jawOpen && railOut) {
                    heater.setImageResource(drawableHeaterJ1R1);
                } else if (jawOpen && !railOut) {
                    heater.setImageResource(drawableHeaterJ1R0);
                } else if (!jawOpen && railOut) {
                    heater.setImageResource(drawableHeaterJ0R1);
                } else if (!jawOpen && !railOut) {
                    heater.setImageResource(drawableHeaterJ0R0);
                }

                break;
            case Constants.HOOKS_PAGE:
                rootView = (ViewGroup) inflater
                        .inflate(R.layout.fragment_diagnostics, container, false);

                hooks = rootView.findViewById(R.id.diagnostic);

                hooks.setLayoutParams(layoutParams);

                hooks.setOnTouchListener(this);

                pickerUpDot = rootView.findViewById(R.id.picker_up_dot);
                pickerDownDot = rootView.findViewById(R.id.picker_down_dot);

                calculatePercentMargins(pickerUpDot, pickerUpDotLeft, pickerUpDotTop);
                calculatePercentMargins(pickerDownDot, pickerDownDotLeft, pickerDownDotTop);

                // Each state defaults to "0" when absent. The up and down switch dots are shown
                // from their own keys, separate from the cylinder states drawn below.
                String pickerState = diagnosticsActivity.savedMachineState.getString(Message.PICKER_HOLDER, "0");
                String leftHookState = diagnosticsActivity.savedMachineState.getString(Message.LEFT_HOOK, "0");
                String rightHookState = diagnosticsActivity.savedMachineState.getString(Message.RIGHT_HOOK, "0");

                String pickerUpState = diagnosticsActivity.savedMachineState.getString(Message.HOOK_UP_SWITCH, "0");
                String pickerDownState = diagnosticsActivity.savedMachineState.getString(Message.HOOK_DOWN_SWITCH, "0");

                Log.i(TAG, "upDot: " + pickerUpState + " downDot: " + pickerDownState);

                // Solo machines hide both switch dots; for other types "1" shows a dot, "0" hides
                // it, and any other value leaves it as inflated.
                if(diagnosticsActivity.machineType == Constants.SOLO_S || diagnosticsActivity.machineType == Constants.SOLO_T) {
                    pickerUpDot.setVisibility(View.INVISIBLE);
                    pickerDownDot.setVisibility(View.INVISIBLE);
                } else {
                    if (pickerUpState.equals("1")) {
                        pickerUpDot.setVisibility(View.VISIBLE);
                    } else if (pickerUpState.equals("0")) {
                        pickerUpDot.setVisibility(View.INVISIBLE);
                    }

                    if (pickerDownState.equals("1")) {
                        pickerDownDot.setVisibility(View.VISIBLE);
                    } else if (pickerDownState.equals("0")) {
                        pickerDownDot.setVisibility(View.INVISIBLE);
                    }
                }

                Log.i(TAG, "p: " + pickerState + "l: " + leftHookState + "r: " + rightHookState );

                // The eight branches cover every 0/1 combination of picker, left and right, in the
                // order c, l, r of the drawable names. A value other than "0" or "1" in any key
                // matches none, leaving the three flags false and the image as inflated.
                if(pickerState.equals("1") && leftHookState.equals("1") && rightHookState.equals("1")) {
                    pickerHolderUp = true;
                    leftHookUp = true;
                    rightHookUp = true;
                    hooks.setImageResource(drawableHooks_c1l1r1);
                } else if(pickerState.equals("1") && leftHookState.equals("1") && rightHookState.equals("0")) {
                    pickerHolderUp = true;
                    leftHookUp = true;
                    rightHookUp = false;
                    hooks.setImageResource(drawableHooks_c1l1r0);
                } else if(pickerState.equals("1") && leftHookState.equals("0") && rightHookState.equals("1")) {
                    pickerHolderUp = true;
                    leftHookUp = false;
                    rightHookUp = true;
                    hooks.setImageResource(drawableHooks_c1l0r1);
                } else if(pickerState.equals("1") && leftHookState.equals("0") && rightHookState.equals("0")) {
                    pickerHolderUp = true;
                    leftHookUp = false;
                    rightHookUp = false;
                    hooks.setImageResource(drawableHooks_c1l0r0);
                } else if(pickerState.equals("0") && leftHookState.equals("0") && rightHookState.equals("0")) {
                    pickerHolderUp = false;
                    leftHookUp = false;
                    rightHookUp = false;
                    hooks.setImageResource(drawableHooks_c0l0r0);
                } else if(pickerState.equals("0") && leftHookState.equals("0") && rightHookState.equals("1")) {
                    pickerHolderUp = false;
                    leftHookUp = false;
                    rightHookUp = true;
                    hooks.setImageResource(drawableHooks_c0l0r1);
                } else if(pickerState.equals("0") && leftHookState.equals("1") && rightHookState.equals("0")) {
                    pickerHolderUp = false;
                    leftHookUp = true;
                    rightHookUp = false;
                    hooks.setImageResource(drawableHooks_c0l1r0);
                } else if(pickerState.equals("0") && leftHookState.equals("1") && rightHookState.equals("1")) {
                    pickerHolderUp = false;
                    leftHookUp = true;
                    rightHookUp = true;
                    hooks.setImageResource(drawableHooks_c0l1r1);
                }
                break;
            case Constants.MOTOR_PAGE:
                rootView = (ViewGroup) inflater
                        .inflate(R.layout.fragment_diagnostics, container, false);

                motor = rootView.findViewById(R.id.diagnostic);

                // The background is set to the clockwise spin drawable before the cast on
                // motor.getBackground(), which needs an AnimationDrawable; the tension and
                // carriage blocks below then replace the background with a static image.
                motor.setBackgroundResource(drawableMotor0);

                motor.setBackgroundResource(drawableMotorSpinClockwise);
                motor.setLayoutParams(layoutParams);

                motorAnimation = (AnimationDrawable) motor.getBackground();
                motor.setOnTouchListener(this);

                motorDot = rootView.findViewById(R.id.motor_dot);

                calculatePercentMargins(motorDot, motorDotLeft, motorDotTop);

                motorEncoder = rootView.findViewById(R.id.motor_encoder);
                motorEncoder.setVisibility(View.VISIBLE);

                // The encoder text starts from the saved value and is replaced later only by
                // ENCODER messages in processIncomingDiagnostics.
                String motorEncodeStartValue = diagnosticsActivity.savedMachineState.getString(Message.ENCODER, "000000");

                motorEncoder.setText(motorEncodeStartValue);

                // Location "21" drives the motor dot both here and in processIncomingDiagnostics;
                // Solo machines never show it.
                String motorDotState = diagnosticsActivity.savedMachineState.getString("21", "0");

                if(diagnosticsActivity.machineType == Constants.SOLO_S || diagnosticsActivity.machineType == Constants.SOLO_T) {
                    motorDot.setVisibility(View.INVISIBLE);
                } else {
                    if (motorDotState.equals("1")) {
                        motorDot.setVisibility(View.VISIBLE);
                    } else if (motorDotState.equals("0")) {
                        motorDot.setVisibility(View.INVISIBLE);
                    }
                }

                // Location "34" is the tension device; "0" draws it back and "1" forward, and
                // updateTensionDevice writes the same location.
                String tensionState = diagnosticsActivity.savedMachineState.getString("34", "0");

                if(tensionState.equals("0")) {
                    motor.setBackgroundResource(drawableMotorTensionDeviceBack);
                    tensionDeviceForward = false;
                } else if(tensionState.equals("1")) {
                    motor.setBackgroundResource(drawableMotorTensionDeviceForward);
                    tensionDeviceForward = true;
                }

                // Carriage "0" draws the back-carriage image and "1" the forward one, each with or
                // without the pusher support forward; both flags are set here so the touch toggles
                // start from the saved state.
                String carriageState = diagnosticsActivity.savedMachineState.getString(Message.BRACKET_CARRIAGE, "0");
                String pusherButtonSupportState = diagnosticsActivity.savedMachineState.getString(Message.PUSHER_BUTTON_SUPPORT, "0");

                if(carriageState.equals("0")) {
                    soloTCarriageForward = false;
                    if(pusherButtonSupportState.equals("1")) {
                        motor.setBackgroundResource(drawableMotorBackPusherButtonSupportForward);
                        pusherButtonSupportForward = true;
                    } else {
                        motor.setBackgroundResource(drawableMotor0);
                        pusherButtonSupportForward = false;
                    }
                } else if(carriageState.equals("1")) {
                    soloTCarriageForward = true;
                    if(pusherButtonSupportState.equals("1")) {
                        motor.setBackgroundResource(drawableMotorForwardPusherButtonSupportForward);
                        pusherButtonSupportForward = true;
                    } else {
                        motor.setBackgroundResource(drawableMotorForward0);
                        pusherButtonSupportForward = false;
                    }
                }

                break;
            case Constants.HATCH_PAGE:
                rootView = (ViewGroup) inflater
                        .inflate(R.layout.fragment_diagnostics, container, false);

                hatch = rootView.findViewById(R.id.diagnostic);

                hatch.setLayoutParams(layoutParams);

                hatch.setOnTouchListener(this);

                // Default "1" draws the closed hatch; "0" draws it open, the same mapping
                // processIncomingDiagnostics uses.
                String hatchState = diagnosticsActivity.savedMachineState.getString(Message.COVER_SWITCH, "1");

                if(hatchState.equals("0")) {
                    hatch.setImageResource(drawableHatchOpen);
                } else if(hatchState.equals("1")) {
                    hatch.setImageResource(drawableHatchClosed);
                }

                break;
            case Constants.START_SWITCH_PAGE:
                rootView = (ViewGroup) inflater
                        .inflate(R.layout.fragment_diagnostics, container, false);

                // No touch listener is set, so the start switch page only displays the switch and
                // never writes to the machine.
                startSwitch = rootView.findViewById(R.id.diagnostic);

                startSwitch.setLayoutParams(layoutParams);

                String startSwitchState = diagnosticsActivity.savedMachineState.getString(Message.START_SWITCH, "1");

                if(startSwitchState.equals("0")) {
                    startSwitch.setImageResource(drawableSwitchOpen);
                } else if(startSwitchState.equals("1")) {
                    startSwitch.setImageResource(drawableSwitchClosed);
                }

                break;
            case Constants.OTHER_DIAGS_PAGE:
                rootView = (ViewGroup) inflater
                        .inflate(R.layout.fragment_diagnostics_other, container, false);

                // New handlers are made each time this page is inflated, so the pickers post to
                // the handlers of the latest view.
                pickerHandler = new Handler();
                startDelayHandler = new Handler();

                sealTime = rootView.findViewById(R.id.seal_time);

                // Displayed and written values share one index: index 3 shows "0.4" and writes
                // "04". The picker range 0 to 9 matches both arrays' length of 10.
                final String[] sealTimePickerValues = {"0.1", "0.2", "0.3", "0.4", "0.5", "0.6", "0.7", "0.8", "0.9", "1.0"};
                final String[] sealTimeReturnValues = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10"};

                sealTime.setMaxValue(9);
                sealTime.setMinValue(0);
                sealTime.setWrapSelectorWheel(false);

                sealTime.setDisplayedValues(sealTimePickerValues);

                // Worked example: the default "04" has length 2 and is not "10", so substring(1)
                // gives "4" and prefSealTime is 3, which selects "0.4". "10" is kept whole and
                // gives 9. Any string not two characters long leaves -1, and the range check below
                // then leaves the picker at 0.
                String prefSealTimeString = diagnosticsActivity.savedMachineState.getString(Message.SEAL_TIME, "04");
                Log.d(TAG, "prefSealTimeString == " + prefSealTimeString);

                int prefSealTime = -1;
                if (prefSealTimeString.length() == 2) {
                    String subString;
                    if (!prefSealTimeString.equals("10")) {
                        subString = prefSealTimeString.substring(1);
                    } else {
                        subString = prefSealTimeString;
                    }
                    prefSealTime = -1 + Integer.parseInt(subString);
                }

                if (prefSealTime >= 0 && prefSealTime <= 9) {
                    sealTime.setValue(prefSealTime);
                }

                sealTime.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                        Log.i(TAG, "OnValueChange - from: " + oldVal + " to: " + newVal);

                        // The posted runnable reads the picker's value when it runs, 100 ms later,
                        // not newVal. Each change posts one write, so a quick scroll sends several
                        // writes that all carry the value current at their run time.
                        if (oldVal != newVal) {
                            pickerHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    int value = sealTime.getValue();
                                    String pickerValue = sealTimeReturnValues[value];
                                    diagnosticsActivity.sendMessage(Message.WRITE, Message.SEAL_TIME, pickerValue);
                                }
                            }, 100);
                        }
                    }
                });

                // Both checkboxes share mCbListener, which tells them apart by view id. The
                // listener is attached before the saved states are applied below, so applying them
                // can send writes.
                lockWrapsCheckbox = rootView.findViewById(R.id.lock_wraps_cb);
                lockWrapsCheckbox.setOnCheckedChangeListener(mCbListener);

                leaseTypeText = rootView.findViewById(R.id.lease_type);

                totalWraps = rootView.findViewById(R.id.total_wraps);
                totalCredits = rootView.findViewById(R.id.total_credits);

                leaseExpiry = rootView.findViewById(R.id.lease_expiry);

                autorunCheckbox = rootView.findViewById(R.id.autorun_cb);
                autorunCheckbox.setOnCheckedChangeListener(mCbListener);

                startDelay = rootView.findViewById(R.id.start_delay);

                // Twenty-one entries each, indexes 0 to 20; index 5 shows "0.5" and writes "05".
                final String[] startDelayPickerValues = {"0.0", "0.1", "0.2", "0.3", "0.4", "0.5", "0.6", "0.7", "0.8", "0.9", "1.0", "1.1", "1.2", "1.3", "1.4", "1.5", "1.6", "1.7", "1.8", "1.9", "2.0"};
                final String[] startDelayReturnValues = {"00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20"};

                startDelay.setMaxValue(20);
                startDelay.setMinValue(0);
                startDelay.setWrapSelectorWheel(false);

                startDelay.setDisplayedValues(startDelayPickerValues);

                // The saved string is parsed whole, so the default "05" gives index 5 and "12"
                // gives 12; values outside 0 to 20 leave the picker at its minimum.
                int prefStartDelay = Integer.parseInt(diagnosticsActivity.savedMachineState.getString(Message.START_DELAY, "05"));

                if (prefStartDelay >= 0 && prefStartDelay <= 20) {
                    startDelay.setValue(prefStartDelay);
                }

                startDelay.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                        Log.i(TAG, "OnValueChange - from: " + oldVal + " to: " + newVal);

                        if (oldVal != newVal) {
                            startDelayHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    int value = startDelay.getValue();
                                    String pickerValue = startDelayReturnValues[value];
                                    diagnosticsActivity.sendMessage(Message.WRITE, Message.START_DELAY, pickerValue);
                                }
                            }, 100);
                        }
                    }
                });

                // The temperature picker's index is the value itself, 60 to 100, and a change
                // writes it as plain decimal text, so 75 becomes "75".
                setTemperaturePicker = rootView.findViewById(R.id.set_temperature);
                setTemperaturePicker.setMaxValue(100);
                setTemperaturePicker.setMinValue(60);
                setTemperaturePicker.setWrapSelectorWheel(false);

                String prefSetTemperatureString = diagnosticsActivity.savedMachineState.getString(Message.SET_TEMPERATURE, "0");
                Log.d(TAG, "prefSetTemperatureString == " + prefSetTemperatureString);

                // The default "0" parses to 0, which the range check rejects, so without a saved
                // temperature the picker keeps its minimum of 60 until the later read below.
                int prefSetTemperature = Integer.valueOf(prefSetTemperatureString);

                if (prefSetTemperature >= 60 && prefSetTemperature <= 100) {
                    setTemperaturePicker.setValue(prefSetTemperature);
                }

                setTemperaturePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                        Log.i(TAG, "OnValueChange - from: " + oldVal + " to: " + newVal);

                        if(oldVal != newVal) {
                            // This picker shares pickerHandler with the seal time picker; each posted
                            // write runs independently.
                            pickerHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int value = setTemperaturePicker.getValue();
                                    Log.i(TAG, "set temp to " + value);
                                    diagnosticsActivity.sendMessage(Message.WRITE, Message.SET_TEMPERATURE, String.valueOf(value));
                                }
                            }, 100);
                        }
                    }
                });

                appVersion = rootView.findViewById(R.id.app_version);

                // A missing package makes getPackageInfo throw; the catch shows an error text and
                // pInfo stays null, so the version name is set only on success.
                PackageInfo pInfo = null;
                try {
                    pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    appVersion.setText("Error retrieving app version.");
                }

                if (pInfo != null) {
                    appVersion.setText(pInfo.versionName);
                }

                firmwareVersion = rootView.findViewById(R.id.firmware_version);

                // "0" is the absent default for both firmware version and last error code, and in
                // either case the text views keep their layout text.
                String prefFirmwareString = diagnosticsActivity.savedMachineState.getString(Message.FIRMWARE_VERSION, "0");
                if (!prefFirmwareString.equals("0")) {
                    firmwareVersion.setText(prefFirmwareString);
                }

                lastErrorCode = rootView.findViewById(R.id.last_error_code);

                String prefLastErrorCodeString = diagnosticsActivity.savedMachineState.getString(Message.ERROR_CODE, "0");
                if (!prefLastErrorCodeString.equals("0")) {
                    lastErrorCode.setText(prefLastErrorCodeString);
                }

                // setChecked fires the listener only when the checked state changes, and the
                // listener writes LOCK_WRAPS or AUTORUN. A saved "1" on an unchecked box therefore
                // also sends a write of "1".
                String prefLockedString = diagnosticsActivity.savedMachineState.getString(Message.LOCK_WRAPS, "0");
                Log.i(TAG, "lock prefs: " + prefLockedString);

                if (prefLockedString.equals("1")) {
                    lockWrapsCheckbox.setChecked(true);
                } else if (prefLockedString.equals("0")) {
                    lockWrapsCheckbox.setChecked(false);
                }

                String prefAutorunString = diagnosticsActivity.savedMachineState.getString(Message.AUTORUN, "0");
                Log.i(TAG, "lock prefs: " + prefAutorunString);

                if (prefAutorunString.equals("1")) {
                    autorunCheckbox.setChecked(true);
                } else if (prefAutorunString.equals("0")) {
                    autorunCheckbox.setChecked(false);
                }

                // Location "07" is the total run count; it is shown as stored, and an absent key
                // shows an empty string.
                String prefWrapsString = diagnosticsActivity.savedMachineState.getString("07", "");
                totalWraps.setText(prefWrapsString);

                // The credits row stays hidden unless a "60" value was saved; the "60" and "62"
                // handlers show it later.
                String prefCreditsString = diagnosticsActivity.savedMachineState.getString("60", "");
                if (!prefCreditsString.equals("")) {
                    rootView.findViewById(R.id.total_credits_layout).setVisibility(View.VISIBLE);
                    totalCredits.setText(prefCreditsString);
                }

                // Locations "57", "58" and "59" are year, month and day; the text is built
                // day/month/year, and the row appears only when a year was saved.
                String prefLeaseExpiryYearString = diagnosticsActivity.savedMachineState.getString("57", "");
                String prefLeaseExpiryMonthString = diagnosticsActivity.savedMachineState.getString("58", "");
                String prefLeaseExpiryDateString = diagnosticsActivity.savedMachineState.getString("59", "");
                if (!prefLeaseExpiryYearString.equals("")) {
                    rootView.findViewById(R.id.lease_expiry_layout).setVisibility(View.VISIBLE);
                    leaseExpiry.setText(prefLeaseExpiryDateString + "/" + prefLeaseExpiryMonthString + "/" + prefLeaseExpiryYearString);
                }

                // This second read uses a default of "80" and sets the picker without the 60 to
                // 100 check used above, so it is the value the picker ends with.
                String prefsSetTemp = diagnosticsActivity.savedMachineState.getString(Message.SET_TEMPERATURE, "80");
                Log.i(TAG, "setTemp prefs: " + prefsSetTemp);
                setTemperaturePicker.setValue(Integer.valueOf(prefsSetTemp));

                break;

        }

        // Only the views of the chosen page are bound; every other view field stays null for this
        // instance.
        return rootView;
    }

    /**
     * Places a dot at a percentage of widthPixels from the image's top-left. The cast applies to the
     * product before the integer division, so with widthPixels 360 and left 13.0 the margin is 4680 /
     * 100 = 46. The view's layout params must be MarginLayoutParams.
     */
    private void calculatePercentMargins(ImageView dot, double left, double top) {
        Log.i(TAG, "l: " + left + " t: " + top);

        // params is a field, not a local, so it is reused on each call; it is fully replaced by
        // the dot's own layout params before being changed.
        params = (ViewGroup.MarginLayoutParams) dot.getLayoutParams();

        int leftMargin =  (int) (diagnosticsActivity.widthPixels *left)/100;
        int topMargin =  (int) (diagnosticsActivity.widthPixels *top)/100;

        Log.i(TAG, "lM: " + leftMargin + " tM: " + topMargin);

        params.setMargins(leftMargin, topMargin, 0, 0);
        dot.setLayoutParams(params);
    }

    /**
     * Returns the page number represented by this fragment object.
     */
    public int getPageNumber() {
        return mPageNumber;
    }

    /**
     * Holds the layout params of the dot calculatePercentMargins last placed.
     */
    private ViewGroup.MarginLayoutParams params;

    /**
     * Returning true for every event keeps this view as the target of the gesture, which is what
     * lets the ACTION_UP that follows an ACTION_DOWN arrive here. Both axes are scaled by widthPixels
     * because every diagram is laid out as a widthPixels by widthPixels square, so all touch-area
     * constants are percentages of the width.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        Log.i("Diagnostics Fragment", "X: " + event.getX() + " Y: " + event.getY());

        // The touch area constants are percents of the square side; X needs no offset because the
        // diagram fills the width.
        double xPercent = (event.getX()/diagnosticsActivity.widthPixels)*100;

        Log.i(TAG, "ab: " + diagnosticsActivity.abHeight);
        // Worked example: with widthPixels 400 and abHeight 56, a touch at X 100, Y 300 gives xPercent
        // 25 and yPercent (300 - 56) / 400 * 100 = 61.
        double yPercent = ((event.getY()- diagnosticsActivity.abHeight)/diagnosticsActivity.widthPixels)*100;

        Log.i("Diagnostics Fragment", "X%: " + xPercent + " Y&: " + yPercent);

        // The branch follows the pager's current page, not the page stored at inflation, and page
        // keeps this new value afterwards.
        page = diagnosticsActivity.mPager.getCurrentItem();

        switch (page) {

             case Constants.HEATER_PAGE:
                // Heater taps act only on release, so a press that slides away still counts where
                // the finger lifts.
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    // The bottom cylinder check runs first and can change railOut, so a release
                    // here is then tested against the jaw box for the new rail position. The boxes
                    // do not overlap in Y (65.1 to 85.6 against 32.4 to 48.1), so one release
                    // moves at most one part.
                    if ((xPercent > heaterBottomCylinderX1) && (xPercent < heaterBottomCylinderX2)) {
                        if ((yPercent > heaterBottomCylinderY1) && (yPercent < heaterBottomCylinderY2)) {
                            diagnosticsActivity.vib.vibrate(100);
                            if (railOut) {
                                moveRail("0");
                            } else if (railOut == false) {
                                moveRail("1");
                            }
                        }
                    }

                    // Example: with the rail out a jaw tap must fall between X 74.1 and 89.8, with
                    // the rail in between 50 and 67.6; Y is 32.4 to 48.1 in both.
                    if (railOut) {
                        if ((xPercent > heaterTopCylinderOpenX1) && (xPercent < heaterTopCylinderOpenX2)) {
                            if ((yPercent > heaterTopCylinderOpenY1) && (yPercent < heaterTopCylinderOpenY2)) {

                                diagnosticsActivity.vib.vibrate(100);

                                if (jawOpen) {
                                    moveJaw("1");
                                } else if (jawOpen == false) {
                                    moveJaw("0");
                                }
                            }
                        }
                    } else {
                        if ((xPercent > heaterTopCylinderClosedX1) && (xPercent < heaterTopCylinderClosedX2)) {
                            if ((yPercent > heaterTopCylinderClosedY1) && (yPercent < heaterTopCylinderClosedY2)) {

                                diagnosticsActivity.vib.vibrate(100);

                                if (jawOpen) {
                                    moveJaw("1");
                                } else if (jawOpen == false) {
                                    moveJaw("0");
                                }
                            }
                        }
                    }
                }

                break;

            case Constants.HOOKS_PAGE:

                // The picker holder check runs first and may flip pickerHolderUp, so the hook
                // check that follows uses the new position's boxes. The picker box and the hook
                // boxes do not overlap in X for either machine group.
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    //picker holder
                    if ((xPercent > hooksCylinderX1) && (xPercent < hooksCylinderX2)) {
                        if ((yPercent > hooksCylinderY1) && (yPercent < hooksCylinderY2)) {

                            diagnosticsActivity.vib.vibrate(100);

                            // Each hit toggles from the mirrored flag: if the holder is up it is
                            // sent down with "0", otherwise up with "1".
                            if (pickerHolderUp) {
                                movePickerHolder("0");
                            } else if (pickerHolderUp == false) {
                                movePickerHolder("1");
                            }
                        }
                    }

                    //hook touch areas depend on the picker holder position

                    if (pickerHolderUp) {

                        //left hook up
                        if ((xPercent > leftHookUpX1) && (xPercent < leftHookUpX2)) {
                            if ((yPercent > leftHookUpY1) && (yPercent < leftHookUpY2)) {

                                diagnosticsActivity.vib.vibrate(100);

                                if (leftHookUp) {
                                    moveLeftHook("0");
                                } else if (leftHookUp == false) {
                                    moveLeftHook("1");
                                }
                            }
                        }

                        //right hook up
                        if ((xPercent > rightHookUpX1) && (xPercent < rightHookUpX2)) {
                            if ((yPercent > rightHookUpY1) && (yPercent < rightHookUpY2)) {

                                diagnosticsActivity.vib.vibrate(100);

                                if (rightHookUp) {
                                    moveRightHook("0");
                                } else if (rightHookUp == false) {
                                    moveRightHook("1");
                                }
                            }
                        }
                    } else {

                        //left hook down
                        if ((xPercent > leftHookDownX1) && (xPercent < leftHookDownX2)) {
                            if ((yPercent > leftHookDownY1) && (yPercent < leftHookDownY2)) {

                                diagnosticsActivity.vib.vibrate(100);

                                if (leftHookUp) {
                                    moveLeftHook("0");
                                } else if (leftHookUp == false) {
                                    moveLeftHook("1");
                                }
                            }
                        }

                        //right hook down
                        if ((xPercent > rightHookDownX1) && (xPercent < rightHookDownX2)) {
                            if ((yPercent > rightHookDownY1) && (yPercent < rightHookDownY2)) {

                                diagnosticsActivity.vib.vibrate(100);

                                if (rightHookUp) {
                                    moveRightHook("0");
                                } else if (rightHookUp == false) {
                                    moveRightHook("1");
                                }
                            }
                        }
                    }
                }

                break;

            case Constants.MOTOR_PAGE:

                // The motor runs while the finger is down: a press inside the main area starts it,
                // and every release on this page sends a stop through one of the branches below,
                // even when the motor was not started.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    if ((xPercent > mainMotorCwX1) && (xPercent < mainMotorCwX2)) {
                        if ((yPercent > mainMotorCwY1) && (yPercent < mainMotorCwY2)) {
                            runMotor(true, false);
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {

                    // The areas are tried in this order and only the first match acts. The first
                    // two overlap the main motor area, so they stop a motor that this press started.
                    if ((xPercent > tensionDeviceX1) && (xPercent < tensionDeviceX2)
                            && (yPercent > tensionDeviceY1) && (yPercent < tensionDeviceY2)) {
                        if (motorRunning) {
                            runMotor(false, false);
                        }
                        diagnosticsActivity.vib.vibrate(100);
                        if(diagnosticsActivity.machineType == Constants.SOLO_T) {
                            changePusherButtonSupportPosition();
                        } else {
                            updateTensionDevice();
                        }
                    } else if ((xPercent > soloTMotorX1) && (xPercent < soloTMotorX2)
                            && (yPercent > soloTMotorY1) && (yPercent < soloTMotorY2)) {
                        if (motorRunning) {
                            runMotor(false, false);
                        }
                        if(diagnosticsActivity.machineType == Constants.SOLO_T) {
                            diagnosticsActivity.vib.vibrate(100);
                            changeSoloTCarriagePosition();
                        }
                    } else if ((xPercent > mainMotorCwX1) && (xPercent < mainMotorCwX2)
                            && (yPercent > mainMotorCwY1) && (yPercent < mainMotorCwY2)) {
                        diagnosticsActivity.vib.vibrate(100);
                        runMotor(false, false);
                    } else {
                        runMotor(false, false);
                    }
                }
                break;
        }

        return true;
    }

    /**
     * Adds a fixed 200 by 100 pixel maroon view at 30% opacity to the activity's
     * diagnostics_layout, moved by translation from the layout's top-left.
     */
    private void showTouchArea(double l, double t, double r, double b) {

        View touchArea = new View(getActivity());
        touchArea.setBackgroundColor(getResources().getColor(R.color.mms_maroon));
        touchArea.setAlpha((float) 0.3);

        RelativeLayout lay = getActivity().findViewById(R.id.diagnostics_layout);

        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(200, 100);

        touchArea.setLayoutParams(relParams);

        touchArea.setTranslationX((float) l);
        touchArea.setTranslationY((float) r);

        lay.addView(touchArea);
    }

    /**
     * "1" draws a closed jaw and "0" an open one, keeping the rail part of the image from railOut,
     * then writes the same value to HEATING_FORK_OPEN and updates jawOpen. Any other string
     * changes nothing and sends nothing.
     */
    private void moveJaw(String jawDirection) {

        if(jawDirection.equals("1")) {
            if (railOut) {
                heater.setImageResource(drawableHeaterJ0R1);
            } else if (railOut == false) {
                heater.setImageResource(drawableHeaterJ0R0);
            }

            // The image changes before the write and before jawOpen is updated, so the image
            // briefly shows the new state while the flag still holds the old one.
            diagnosticsActivity.sendMessage(Message.WRITE, Message.HEATING_FORK_OPEN, "1");
            jawOpen = false;
        } else if(jawDirection.equals("0")) {
            if (railOut) {
                heater.setImageResource(drawableHeaterJ1R1);
            } else if (railOut == false) {
                heater.setImageResource(drawableHeaterJ1R0);
            }

            diagnosticsActivity.sendMessage(Message.WRITE, Message.HEATING_FORK_OPEN, "0");
            jawOpen = true;
        }
    }

    /**
     * "0" draws the rail in and "1" the rail out, keeping the jaw part of the image from jawOpen,
     * then writes HEATING_FORK_IN and sets railOut. Other strings do nothing.
     */
    private void moveRail(String railDirection) {
        if(railDirection.equals("0")) {
            if (jawOpen) {
                heater.setImageResource(drawableHeaterJ1R0);
            } else if (jawOpen == false) {
                heater.setImageResource(drawableHeaterJ0R0);
            }

            diagnosticsActivity.sendMessage(Message.WRITE, Message.HEATING_FORK_IN, "0");
            railOut = false;
        } else if(railDirection.equals("1")) {
            if (jawOpen) {
                heater.setImageResource(drawableHeaterJ1R1);
            } else if (jawOpen == false) {
                heater.setImageResource(drawableHeaterJ0R1);
            }

            diagnosticsActivity.sendMessage(Message.WRITE, Message.HEATING_FORK_IN, "1");
            railOut = true;
        }
    }

    /**
     * Builds the image from pickerHolderUp, rightHookUp and the requested left position, so those
     * two flags must already be correct; then writes LEFT_HOOK and sets leftHookUp. Example:
     * holder down, right hook up, "1" gives drawableHooks_c0l1r1.
     */
    private void moveLeftHook(String hookDirection) {
        if(hookDirection.equals("1")) {
            if (pickerHolderUp == false) {
                if (rightHookUp == false) {
                    hooks.setImageResource(drawableHooks_c0l1r0);
                } else {
                    hooks.setImageResource(drawableHooks_c0l1r1);
                }
            } else if (pickerHolderUp) {
                if (rightHookUp == false) {
                    hooks.setImageResource(drawableHooks_c1l1r0);
                } else {
                    hooks.setImageResource(drawableHooks_c1l1r1);
                }
            }

            diagnosticsActivity.sendMessage(Message.WRITE, Message.LEFT_HOOK, "1");
            leftHookUp = true;
        } else if(hookDirection.equals("0")) {
            if (pickerHolderUp == false) {
                if (rightHookUp == false) {
                    hooks.setImageResource(drawableHooks_c0l0r0);
                } else {
                    hooks.setImageResource(drawableHooks_c0l0r1);
                }
            } else if (pickerHolderUp) {
                if (rightHookUp == false) {
                    hooks.setImageResource(drawableHooks_c1l0r0);
                } else {
                    hooks.setImageResource(drawableHooks_c1l0r1);
                }

            }

            diagnosticsActivity.sendMessage(Message.WRITE, Message.LEFT_HOOK, "0");
            leftHookUp = false;
        }
    }

    /**
     * Mirror of moveLeftHook for the right hook: the image comes from pickerHolderUp, leftHookUp
     * and the requested position, then RIGHT_HOOK is written. Strings other than "0" or "1" change
     * nothing.
     */
    private void moveRightHook(String hookDirection) {
        if(hookDirection.equals("1")) {

            if (pickerHolderUp == false) {
                if (leftHookUp == false) {
                    hooks.setImageResource(drawableHooks_c0l0r1);
                } else {
                    hooks.setImageResource(drawableHooks_c0l1r1);
                }
            } else if (pickerHolderUp) {
                if (leftHookUp == false) {
                    hooks.setImageResource(drawableHooks_c1l0r1);
                } else {
                    hooks.setImageResource(drawableHooks_c1l1r1);
                }
            }

            diagnosticsActivity.sendMessage(Message.WRITE, Message.RIGHT_HOOK, "1");
            rightHookUp = true;
        } else if(hookDirection.equals("0")) {

            if (pickerHolderUp == false) {
                if (leftHookUp == false) {
                    hooks.setImageResource(drawableHooks_c0l0r0);
                } else {
                    hooks.setImageResource(drawableHooks_c0l1r0);
                }
            } else if (pickerHolderUp) {
                if (leftHookUp == false) {
                    hooks.setImageResource(drawableHooks_c1l0r0);
                } else {
                    hooks.setImageResource(drawableHooks_c1l1r0);
                }
            }

            diagnosticsActivity.sendMessage(Message.WRITE, Message.RIGHT_HOOK, "0");

            rightHookUp = false;
        }
    }

    /**
     * The holder's new position is combined with both current hook flags to pick one of four
     * images; example: "0" with only the left hook up draws drawableHooks_c0l1r0. Then
     * PICKER_HOLDER is written and the flag updated.
     */
    private void movePickerHolder(String pickerDirection) {
        Log.i(TAG, "movePickerHolder: " + pickerDirection);

        if(pickerDirection.equals("1")) {
            Log.i(TAG, pickerDirection + " == " + "Message.PICKER_UP");

            if (leftHookUp && rightHookUp) {
                hooks.setImageResource(drawableHooks_c1l1r1);
            } else if (leftHookUp && !rightHookUp) {
                hooks.setImageResource(drawableHooks_c1l1r0);
            } else if (!leftHookUp && rightHookUp) {
                hooks.setImageResource(drawableHooks_c1l0r1);
            } else if (!leftHookUp && !rightHookUp) {
                hooks.setImageResource(drawableHooks_c1l0r0);
            }

            diagnosticsActivity.sendMessage(Message.WRITE, Message.PICKER_HOLDER, "1");
            pickerHolderUp = true;
        } else if(pickerDirection.equals("0")) {
            Log.i(TAG, pickerDirection + " == " + "Message.PICKER_DOWN");

            if (leftHookUp && rightHookUp) {
                hooks.setImageResource(drawableHooks_c0l1r1);
            } else if (leftHookUp && !rightHookUp) {
                hooks.setImageResource(drawableHooks_c0l1r0);
            } else if (!leftHookUp && rightHookUp) {
                hooks.setImageResource(drawableHooks_c0l0r1);
            } else if (!leftHookUp && !rightHookUp) {
                hooks.setImageResource(drawableHooks_c0l0r0);
            }
            diagnosticsActivity.sendMessage(Message.WRITE, Message.PICKER_HOLDER, "0");
            pickerHolderUp = false;
        }
    }

    /**
     * Every call in this class passes clockwise false, so the writes go to MOTOR_LEFT. A call sets
     * the spin image for the carriage position, starts or stops its animation and writes "1" or
     * "0".
     */
    private void runMotor(boolean run, boolean clockwise) {

        Log.i(TAG, "run == " + run + " clockwise == " + clockwise);
        // Set before anything else, so a stop call clears motorRunning even though it also redraws
        // the static image.
        motorRunning = run;

        if (clockwise) {
            if (diagnosticsActivity.machineType == Constants.SOLO_T && soloTCarriageForward) {
                motor.setBackgroundResource(drawableMotorForwardSpinClockwise);
            } else {
                motor.setBackgroundResource(drawableMotorSpinClockwise);
            }
            // The background was just replaced, so the animation must be read again from the new
            // drawable; start and stop act on that drawable.
            motorAnimation = (AnimationDrawable) motor.getBackground();

            if (run) {
                diagnosticsActivity.sendMessage(Message.WRITE, Message.MOTOR_RIGHT, "1");
                motorAnimation.start();
            } else {
                diagnosticsActivity.sendMessage(Message.WRITE, Message.MOTOR_RIGHT, "0");
                // After stopping, the animated background is replaced by the static image for the
                // carriage position, forward or back on SOLO_T.
                motorAnimation.stop();

                if (diagnosticsActivity.machineType == Constants.SOLO_T && soloTCarriageForward) {
                    motor.setBackgroundResource(drawableMotorForward0);
                } else {
                    motor.setBackgroundResource(drawableMotor0);
                }
            }
        } else if (!clockwise) {
            if (diagnosticsActivity.machineType == Constants.SOLO_T && soloTCarriageForward) {
                motor.setBackgroundResource(drawableMotorForwardSpinCounterClockwise);
            } else {
                motor.setBackgroundResource(drawableMotorSpinCounterClockwise);
            }
            motorAnimation = (AnimationDrawable) motor.getBackground();

            if (run) {
                diagnosticsActivity.sendMessage(Message.WRITE, Message.MOTOR_LEFT, "1");
                motorAnimation.start();
            } else {
                diagnosticsActivity.sendMessage(Message.WRITE, Message.MOTOR_LEFT, "0");
                motorAnimation.stop();

                if (diagnosticsActivity.machineType == Constants.SOLO_T && soloTCarriageForward) {
                    motor.setBackgroundResource(drawableMotorForward0);
                } else {
                    motor.setBackgroundResource(drawableMotor0);
                }
            }
        }
    }

    /**
     * Toggles the SOLO_T carriage: writes BRACKET_CARRIAGE "0" or "1", draws the back or forward
     * carriage image, then flips soloTCarriageForward.
     */
    private void changeSoloTCarriagePosition() {

        if(soloTCarriageForward) {

            diagnosticsActivity.sendMessage(Message.WRITE, Message.BRACKET_CARRIAGE, "0");

            motor.setBackgroundResource(drawableMotor0);
            soloTCarriageForward = false;
        } else if(soloTCarriageForward == false) {
            diagnosticsActivity.sendMessage(Message.WRITE, Message.BRACKET_CARRIAGE, "1");
            motor.setBackgroundResource(drawableMotorForward0);
            soloTCarriageForward = true;
        }

        Log.i(TAG, "carriage forward == " + soloTCarriageForward);
        Log.i(TAG, "pusher forward == " + pusherButtonSupportForward);
    }

    /**
     * The guard returns early for any type but SOLO_T. A toggle writes PUSHER_BUTTON_SUPPORT and
     * draws one of four images chosen by carriage and pusher positions.
     */
    private void changePusherButtonSupportPosition() {
        if(diagnosticsActivity.machineType != Constants.SOLO_T) {
            Log.i(TAG, "Wrong machine type, no tension device option");
            return;
        } else {

            if(pusherButtonSupportForward) {

                diagnosticsActivity.sendMessage(Message.WRITE, Message.PUSHER_BUTTON_SUPPORT, "0");

                if(soloTCarriageForward) {
                    motor.setBackgroundResource(drawableMotorForward0);
                } else {
                    motor.setBackgroundResource(drawableMotor0);
                }

                pusherButtonSupportForward = false;
            } else if(pusherButtonSupportForward == false) {

                diagnosticsActivity.sendMessage(Message.WRITE, Message.PUSHER_BUTTON_SUPPORT, "1");

                if(soloTCarriageForward) {
                    motor.setBackgroundResource(drawableMotorForwardPusherButtonSupportForward);
                } else {
                    motor.setBackgroundResource(drawableMotorBackPusherButtonSupportForward);
                }

                pusherButtonSupportForward = true;
            }

            Log.i(TAG, "carriage forward == " + soloTCarriageForward);
            Log.i(TAG, "pusher forward == " + pusherButtonSupportForward);
        }
    }

    /**
     * Toggles the tension device only on non-Solo types; Solo types return after logging and send
     * nothing.
     */
    private void updateTensionDevice() {

        if(diagnosticsActivity.machineType == Constants.SOLO_S || diagnosticsActivity.machineType == Constants.SOLO_T) {
            Log.i(TAG, "Wrong machine type, no tension device option");
            return;

        } else {

            if(tensionDeviceForward) {

                // Location "34" is the same key the motor page reads on load, so the saved state
                // and this write use one location.
                diagnosticsActivity.sendMessage(Message.WRITE, "34", "0");

                motor.setBackgroundResource(drawableMotorTensionDeviceBack);
                tensionDeviceForward = false;
            } else if(tensionDeviceForward == false) {

                diagnosticsActivity.sendMessage(Message.WRITE, "34", "1");

                motor.setBackgroundResource(drawableMotorTensionDeviceForward);
                tensionDeviceForward = true;
            }
        }

    }

    private static void sendQueuedCommand(BluetoothCommand command) {
    }

    /**
     * Only the views of the page this instance inflated are bound, so currentPage must be the page this
     * fragment was created with. A message for another page would reach null views. Each location
     * is matched on its own, and a value that fails to parse returns before any later check runs.
     */
    public void processIncomingDiagnostics(int currentPage, Message newMsg) {

        Log.i("DiagnosticsFragment","p == " + currentPage + ", seal switch == " + newMsg.location + "," + newMsg.variable);


        // receivedValue is reset in most page branches and only set when a location's value
        // parses; a parse failure returns at once, skipping later location checks.
        int receivedValue;

        int sealTimeInt;
        int startDelayInt;

        switch(currentPage) {
            case Constants.HEATER_PAGE:
                //heater page
                receivedValue = 0;

                // Example: "1" shows the seal switch dot on non-Solo machines and "0" hides it;
                // Solo machines always hide it, whatever the value.
                if(newMsg.location.equals(Message.SEAL_SWITCH)) {
                    try {
                        receivedValue = Integer.valueOf(newMsg.variable);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        return;
                    }

                    if(diagnosticsActivity.machineType == Constants.SOLO_S || diagnosticsActivity.machineType == Constants.SOLO_T) {
                        heaterDot.setVisibility(View.INVISIBLE);
                    } else {
                        if (receivedValue == 1) {
                            heaterDot.setVisibility(View.VISIBLE);
                        } else if (receivedValue == 0) {
                            heaterDot.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                if(newMsg.location.equals(Message.HEATING_FORK_IN)) {

                    try {
                        receivedValue = Integer.valueOf(newMsg.variable);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        return;
                    }

                    // The value must parse, and "-1" is skipped; the original string then goes to
                    // moveRail, which acts only on "0" or "1". moveRail also writes the value back
                    // to HEATING_FORK_IN.
                    if(receivedValue != -1) {
                        moveRail(newMsg.variable);
                    }
                }

                if(newMsg.location.equals(Message.HEATING_FORK_OPEN)) {

                    try {
                        receivedValue = Integer.valueOf(newMsg.variable);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        return;
                    }

                    if(receivedValue != -1) {
                        moveJaw(newMsg.variable);
                    }
                }

                break;
            case Constants.HOOKS_PAGE:
                //cylinders page

                if (newMsg.location.equals(Message.HOOK_UP_SWITCH)) {

                    try {
                        receivedValue = Integer.valueOf(newMsg.variable);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        return;
                    }

                    if(diagnosticsActivity.machineType == Constants.SOLO_S || diagnosticsActivity.machineType == Constants.SOLO_T) {
                        pickerUpDot.setVisibility(View.INVISIBLE);
                    } else {
                        if (receivedValue == 0) {
                            pickerUpDot.setVisibility(View.INVISIBLE);
                        } else if (receivedValue == 1) {
                            pickerUpDot.setVisibility(View.VISIBLE);
                        }
                    }
                }
                if (newMsg.location.equals(Message.HOOK_DOWN_SWITCH)) {

                    try {
                        receivedValue = Integer.valueOf(newMsg.variable);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        return;
                    }

                    if(diagnosticsActivity.machineType == Constants.SOLO_S || diagnosticsActivity.machineType == Constants.SOLO_T) {
                        pickerDownDot.setVisibility(View.INVISIBLE);
                    } else {
                        if (receivedValue == 0) {
                            pickerDownDot.setVisibility(View.INVISIBLE);
                        } else if (receivedValue == 1) {
                            pickerDownDot.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // Unlike the switch dots, these locations are passed unparsed to the move methods,
                // which act only on "0" or "1" and also send a WRITE of the same value.
                if (newMsg.location.equals(Message.PICKER_HOLDER)) {
                    Log.i(TAG, "picker: " + newMsg.toString());
                    movePickerHolder(newMsg.variable);
                }

                if (newMsg.location.equals(Message.LEFT_HOOK)) {
                    moveLeftHook(newMsg.variable);
                }

                if (newMsg.location.equals(Message.RIGHT_HOOK)) {
                    moveRightHook(newMsg.variable);
                }

                break;
            case Constants.MOTOR_PAGE:
                //motors page
                receivedValue = 0;

                // Location "21" drives the motor dot, the same key the motor page reads on load.
                if(newMsg.location.equals("21")) {

                    try {
                        receivedValue = Integer.valueOf(newMsg.variable);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        return;
                    }

                    if(diagnosticsActivity.machineType == Constants.SOLO_S || diagnosticsActivity.machineType == Constants.SOLO_T) {
                        motorDot.setVisibility(View.INVISIBLE);
                    } else {
                        if (receivedValue == 0) {
                            motorDot.setVisibility(View.INVISIBLE);
                        } else if (receivedValue == 1) {
                            motorDot.setVisibility(View.VISIBLE);
                        }
                    }

                }
                // The encoder value is shown as received; a null variable leaves the previous
                // text.
                if(newMsg.location.equals(Message.ENCODER)) {
                    if(newMsg.variable != null) {
                        motorEncoder.setText(String.valueOf(newMsg.variable));
                    }
                }

                break;
            case Constants.HATCH_PAGE:
                //hatch page

                receivedValue = 0;

                // "0" draws the hatch open and "1" closed; other numbers leave the image
                // unchanged.
                if(newMsg.location.equals(Message.COVER_SWITCH)) {

                    try {
                        receivedValue = Integer.valueOf(newMsg.variable);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        return;
                    }

                    if (receivedValue == 0) {
                        hatch.setImageResource(drawableHatchOpen);
                    } else if (receivedValue == 1) {
                        hatch.setImageResource(drawableHatchClosed);
                    }
                }

                break;
            case Constants.START_SWITCH_PAGE:
                //start_switch

                receivedValue = 0;

                if(newMsg.location.equals(Message.START_SWITCH)) {

                    try {
                        receivedValue = Integer.valueOf(newMsg.variable);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        return;
                    }

                    if (receivedValue == 0) {
                        startSwitch.setImageResource(drawableSwitchOpen);
                    } else if (receivedValue == 1) {
                        startSwitch.setImageResource(drawableSwitchClosed);
                    }
                }
                break;
            case Constants.OTHER_DIAGS_PAGE:
                // diagnostics_other page
                switch (newMsg.location) {
                    // Each case updates only this page's views; a location with no case is
                    // ignored.
                    case Message.SEAL_TIME:
                        try {
                            // "04" becomes 4 and then index 3, and "10" index 9, the same mapping
                            // as on load.
                            sealTimeInt = Integer.parseInt(newMsg.variable) - 1;

                            Log.d(TAG, "prefsealtimeint == " + sealTimeInt);

                            // The check accepts up to 10, one past the picker's maximum index of
                            // 9.
                            if(sealTimeInt >= 0 && sealTimeInt <= 10) {
                                sealTime.setValue(sealTimeInt);
                            }

                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            return;
                        }
                        break;
                    case Message.ERROR_CODE:
                        // The error code text is replaced with whatever arrives, with no parse or
                        // range check.
                        lastErrorCode.setText(newMsg.variable);
                        break;
                    case Message.START_DELAY:

                        try {
                            // Start delay is parsed whole, so "05" selects index 5 (0.5) and
                            // values outside 0 to 20 are ignored.
                            startDelayInt = Integer.parseInt(newMsg.variable);

                            Log.i(TAG, "prefstartdelayint: " + startDelayInt);

                            if (startDelayInt >= 0 && startDelayInt <= 20) {
                                startDelay.setValue(startDelayInt);
                            }

                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            return;
                        }
                        break;
                    case Message.SET_TEMPERATURE:
                        int setTemp;
                        try {
                            // The whole value is parsed, as on load, so "075" and "75" give 75.
                            // Values outside 60 to 100 are ignored.
                            setTemp = Integer.parseInt(newMsg.variable);
                            if (setTemp >= 60 && setTemp <= 100) {
                                setTemperaturePicker.setValue(setTemp);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            return;
                        }
                        break;
                    case Message.FIRMWARE_VERSION:
                        firmwareVersion.setText(newMsg.variable);
                        break;
                    // Location "62" is the lease type. It shows the lease type row, passes the
                    // value to the lease manager, sets the rows for that type, then starts a READ
                    // chain: "0" reads the total count at "07", "1" reads the year at "57", and
                    // "5" reads nothing.
                    case "62":

                        leaseType = newMsg.variable;
                        Log.i(TAG, "lease type == " + leaseType);

                        // These rows are looked up through the activity, so they must be in the
                        // activity's view hierarchy, not only in this fragment's root.
                        View rl = getActivity().findViewById(R.id.lease_type_layout);
                        rl.setVisibility(View.VISIBLE);

                        diagnosticsActivity.leaseManager.setLeaseType(leaseType);

                        // A type other than "0", "1" or "5" shows the lease type row but leaves
                        // its text and the credit and expiry rows unchanged.
                        switch (leaseType) {
                            case "0":
                                leaseTypeText.setText("Run credits");

                                rl = getActivity().findViewById(R.id.total_credits_layout);
                                rl.setVisibility(View.VISIBLE);

                                //hide lease expiry layout
                                rl = getActivity().findViewById(R.id.lease_expiry_layout);
                                rl.setVisibility(View.GONE);

                                break;
                            case "1":
                                leaseTypeText.setText("Timed lease");
                                rl = getActivity().findViewById(R.id.total_credits_layout);
                                rl.setVisibility(View.GONE);
                                rl = getActivity().findViewById(R.id.lease_expiry_layout);
                                rl.setVisibility(View.VISIBLE);

                                break;
                            case "5":
                                leaseTypeText.setText("Unlimited");
                                rl = getActivity().findViewById(R.id.total_credits_layout);
                                rl.setVisibility(View.GONE);
                                rl = getActivity().findViewById(R.id.lease_expiry_layout);
                                rl.setVisibility(View.GONE);

                                break;
                        }

                        Log.i(TAG, "lease type received: " + leaseType);

                        if(leaseType != null) {
                            if (leaseType.equals("0")) {
                                diagnosticsActivity.sendMessage(Message.READ, "07", null);
                            } else if (leaseType.equals("1")) {
                                diagnosticsActivity.sendMessage(Message.READ, "57", null);
                            } else if (leaseType.equals("5")) {

                            }
                        }
                        break;
                    // Location "07" is the total run count. The text is set before the parse, so a
                    // non-numeric value is still shown while a snackbar reports it and the method
                    // returns.
                    case "07":

                    try {
                        totalWraps.setText(newMsg.variable);

                        totalCount = Integer.valueOf(newMsg.variable);
                        diagnosticsActivity.leaseManager.setTotalCount(totalCount);

                        Log.i(TAG, "checkBatchAndCreditCounts - total received: " + totalCount);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        displaySnackbar("Invalid total count data received");
                        return;
                    }

                    // For run-credit leases the first total asks for the credit count at "60";
                    // once credit is known, a new total goes straight to the comparison, but only
                    // if machineId is set.
                    if(leaseType != null) {
                        if (leaseType.equals("0")) {
                            if (creditCount == -1) {
                                diagnosticsActivity.sendMessage(Message.READ, "60", null);
                            } else {
                                Log.i(TAG, "TOTAL COUNTER " + creditCount + "/" + totalCount);
                                if (diagnosticsActivity.machineId != null) {
                                    checkTotalRunsVsCredit(diagnosticsActivity.machineId);
                                }
                            }
                        }
                    }
                        break;
                    case "60":
                        //NOTE: this is called third, after total runs
                        rl = getActivity().findViewById(R.id.total_credits_layout);
                        rl.setVisibility(View.VISIBLE);

                        totalCredits.setText(newMsg.variable);
                        creditCount = Integer.valueOf(newMsg.variable);
                        diagnosticsActivity.leaseManager.setCreditCount(creditCount);

                        if (diagnosticsActivity.machineId != null) {
                            if (leaseType != null) {
                                if (leaseType.equals("0")) {
                                    checkTotalRunsVsCredit(diagnosticsActivity.machineId);
                                }
                            }
                        }
                        break;
                    // Year, month and day arrive one per reply: each value that parses and is not
                    // -1 triggers the READ of the next location, "57" then "58" then "59".
                    case "57":

                        try {
                            leaseEndYear = Integer.valueOf(newMsg.variable);
                            Log.i(TAG, "lease end year: " + leaseEndYear);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            displaySnackbar("Invalid lease end data received");
                            return;
                        }

                        if (leaseEndYear != -1) {
                            diagnosticsActivity.sendMessage(Message.READ, "58", null);
                        }
                        break;
                    case "58":

                        try {
                            leaseEndMonth = Integer.valueOf(newMsg.variable);
                            Log.i(TAG, "lease end month: " + leaseEndMonth);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            displaySnackbar("Invalid lease end data received");
                            return;
                        }

                        if (leaseEndMonth != -1) {
                            diagnosticsActivity.sendMessage(Message.READ, "59", null);
                        }

                        break;
                    case "59":

                        try {
                            leaseEndDate = Integer.valueOf(newMsg.variable);
                            Log.i(TAG, "lease end date: " + leaseEndDate);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            displaySnackbar("Invalid lease end data received");
                            return;
                        }

                        // All three parts must have arrived; a part still at -1 skips the expiry
                        // check.
                        if (leaseEndYear != -1 && leaseEndMonth != -1 && leaseEndDate != -1) {
                            parseLeaseExpiryDate(leaseEndYear, leaseEndMonth, leaseEndDate);
                        }
                        break;
                    // Autorun and lock messages set the checkbox, and since setChecked fires
                    // mCbListener on a change, a new value is also written back to the machine.
                    case Message.AUTORUN:

                        Log.i(TAG, "lock msg: " + newMsg.toString());
                        if (newMsg.variable.equals("1")) {
                            autorunCheckbox.setChecked(true);
                        } else if (newMsg.variable.equals("0")) {
                            autorunCheckbox.setChecked(false);
                        }

                        break;
                    case Message.LOCK_WRAPS:

                        Log.i(TAG, "lock msg: " + newMsg.toString());
                        if (newMsg.variable.equals("1")) {
                            lockWrapsCheckbox.setChecked(true);
                        } else if (newMsg.variable.equals("0")) {
                            lockWrapsCheckbox.setChecked(false);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Takes the raw year, month and day, shows them as day/month/year, builds a midnight Calendar
     * from them, hands it to the lease manager and then checks it against the current date.
     */
    private void parseLeaseExpiryDate(int year, int month, int date) {

        leaseExpiry.setText(date + "/" + month + "/" + year);

        Log.i(TAG, "machine expiry values raw " + date +"/"+ month +"/"+ year);

        leaseExpiryDate = Calendar.getInstance();

        // The year arrives as an offset from 2000 and the month counts from 1, while Calendar
        // months count from 0, so month 3 becomes Calendar.MONTH 2.
        leaseExpiryDate.set(Calendar.YEAR, year + 2000);
        leaseExpiryDate.set(Calendar.MONTH, month - 1);
        leaseExpiryDate.set(Calendar.DAY_OF_MONTH, date);
        // Clearing the time fields makes the expiry the start of its day, so the before() test
        // below compares against midnight.
        leaseExpiryDate.set(Calendar.HOUR_OF_DAY, 0);
        leaseExpiryDate.set(Calendar.MINUTE, 0);
        leaseExpiryDate.set(Calendar.SECOND, 0);
        leaseExpiryDate.set(Calendar.MILLISECOND, 0);

        Log.i(TAG, "machine expiry date " + leaseExpiryDate.get(Calendar.DAY_OF_MONTH) + "/" + leaseExpiryDate.get(Calendar.MONTH) + "/" + leaseExpiryDate.get(Calendar.YEAR));
        diagnosticsActivity.leaseManager.setLeaseExpiryDate(leaseExpiryDate);

        // machineId is used directly by checkLeaseExpiryDate, which calls replaceAll on it, so it
        // must be non-null here.
        checkLeaseExpiryDate(diagnosticsActivity.machineId);
    }

    private void checkLeaseExpiryDate(String machineId) {

        // Colons are removed for the query string: "12:34:56" becomes "123456".
        String machineIdParam = machineId.replaceAll(":", "");

        if(leaseExpiryDate != null && diagnosticsActivity.currentDate != null) {
            boolean dateIsToday = false;

            // A lease ending on the current calendar day counts as expired, whatever the time of
            // currentDate.
            if(diagnosticsActivity.currentDate.get(Calendar.DAY_OF_YEAR) == leaseExpiryDate.get(Calendar.DAY_OF_YEAR) && diagnosticsActivity.currentDate.get(Calendar.YEAR) == leaseExpiryDate.get(Calendar.YEAR)) {
                dateIsToday = true;
            }

            // Expired leases get an alert, and only its positive button sends the lease request;
            // cancel sends nothing. Leases not yet expired send the request straight away.
            if(leaseExpiryDate.before(diagnosticsActivity.currentDate) || dateIsToday) {

                diagnosticsActivity.builder.setTitle("Lease Alert");
                diagnosticsActivity.builder.setMessage("This machine's lease has expired, please contact Acme to request more");
                diagnosticsActivity.builder.setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                diagnosticsActivity.volleyHelper.sendRequest(com.android.volley.Request.Method.POST, "https://vendor.example/app-api/view-data.php?machine_id=" + machineIdParam, "machine_lease", DiagnosticsFragment.this);
                            }
                        });
                diagnosticsActivity.builder.setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                diagnosticsActivity.builder.show();

            } else {
                diagnosticsActivity.volleyHelper.sendRequest(com.android.volley.Request.Method.POST, "https://vendor.example/app-api/view-data.php?machine_id=" + machineIdParam, "machine_lease", this);
            }
        } else {
            Log.i(TAG, "checkLeaseExpiryDate received invalid data");
        }
    }

    /**
     * Dismisses any progress dialog still showing, then compares runs against credit and sends the
     * credit request, either straight away or from the alert's positive button.
     */
    private void checkTotalRunsVsCredit(String machineId) {

        if (!diagnosticsActivity.isFinishing()
                && (diagnosticsActivity.progressDialog != null)
                && (diagnosticsActivity.progressDialog.isShowing()))
            diagnosticsActivity.progressDialog.dismiss();

        String machineIdParam = machineId.replaceAll(":", "");

        Log.i(TAG, "checks - total: " + totalCount + " credit: " + creditCount);

        // Both counts must have arrived, since -1 means not received; otherwise the check only
        // logs.
        if(totalCount != -1 && creditCount != -1){
            // Credit is used up when the total reaches it: total 500 against credit 500 shows the
            // alert, total 499 sends the request without one.
            if(totalCount >= creditCount) {
                // Run out of credit
                diagnosticsActivity.builder.setTitle("Credit Alert");
                diagnosticsActivity.builder.setMessage("This machine has run out of credit, please contact Acme to request more");
                diagnosticsActivity.builder.setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                diagnosticsActivity.volleyHelper.sendRequest(com.android.volley.Request.Method.POST, "https://vendor.example/app-api/view-data.php?machine_id=" + machineIdParam, "machine_credits", DiagnosticsFragment.this);
                            }
                        });
                diagnosticsActivity.builder.setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                diagnosticsActivity.builder.show();
            } else {
                diagnosticsActivity.volleyHelper.sendRequest(com.android.volley.Request.Method.POST, "https://vendor.example/app-api/view-data.php?machine_id=" + machineIdParam, "machine_credits", this);
            }
        } else {
            Log.i(TAG, "checkTotalRunsVsCredit received invalid data");
        }
    }

    /**
     * requestType is the tag passed with sendRequest; it picks which lease manager method parses
     * the JSON reply, and any other tag is ignored.
     */
    @Override
    public void onSuccessResponse(JSONObject result, String requestType) {

        Log.i(TAG, "onSuccessResponse: " + result);

        switch (requestType) {
            case "machine_lease":
                diagnosticsActivity.leaseManager.processMachineLeasePeriodData(result);
                break;
            case "machine_credits":
                diagnosticsActivity.leaseManager.processMachineCreditData(result);
                break;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, String requestType) {
        String errorResponse = null;
        // NoConnectionError is a subclass of Volley's NetworkError, so it must be tested before
        // NetworkError to get its own message. A VolleyError of none of these types leaves
        // errorResponse null.
        if (error instanceof TimeoutError) {
            errorResponse = "Request timed out, please try again";
        } else if (error instanceof NoConnectionError) {
            errorResponse = "No network connection, please try again";
        } else if (error instanceof AuthFailureError) {
            errorResponse = "Server authorisation failure, please try again";
        } else if (error instanceof ServerError) {
            errorResponse = "Server error, please try again";
        } else if (error instanceof NetworkError) {
            errorResponse = "Network error, please try again";
        } else if (error instanceof ParseError) {
            errorResponse = "Parsing error, please try again";
        }

        displaySnackbar(errorResponse);
    }

    /**
     * Needs the activity's coordinator_layout; the message shows for Snackbar.LENGTH_LONG.
     */
    private void displaySnackbar(String message) {
        Snackbar.make(getActivity().findViewById(R.id.coordinator_layout), message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * One listener for both checkboxes: the view id picks the location, and the checked state is
     * written as "1" or "0". It also fires when code calls setChecked with a changed state.
     */
    private CompoundButton.OnCheckedChangeListener mCbListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            switch (compoundButton.getId()) {
                case R.id.lock_wraps_cb:

                    String message;

                    if (compoundButton.isChecked()) {
                        message = "1";
                    } else {
                        message = "0";
                    }

                    // The write uses the box's state after the change, so each toggle sends
                    // exactly the new value.
                    diagnosticsActivity.sendMessage(Message.WRITE, Message.LOCK_WRAPS, message);

                    break;
                case R.id.autorun_cb:

                    String autorunCbMessage;

                    if (compoundButton.isChecked()) {
                        autorunCbMessage = "1";
                    } else {
                        autorunCbMessage = "0";
                    }

                    diagnosticsActivity.sendMessage(Message.WRITE, Message.AUTORUN, autorunCbMessage);

                    break;
                default:
                    break;
            }
        }

    };

}
