/*
 * Loading the class runs nativeInit first, so native setup happens before any other member is
 * used. The static init() and EnterCenter() post their work to the activity's UI thread. init()
 * registers the uid and security key from BelvevoRewardHelperImpl and then calls measureCV with
 * the publisher ID. EnterCenter() configures orientation and incentive before calling showOffer. A
 * lazily created shared instance holds the activity captured at construction and the dialog state.
 * Its onResume, onStop and onDestroy hooks dismiss dialogs, and onStop also starts the background
 * service.
 */
package com.norderia.zucksrewardhelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.norderia.JniUtilities;
import com.norderia.Log;

import jp.co.belvevo.rewardsdk.android.BelvevoRewardSDKBGTask;
import jp.co.belvevo.rewardsdk.android.sdk.BelvevoRewardWebExecute;

/*
 * BelvevoRewardHelper：显示 「金币墙」
 */
public class BelvevoRewardHelper
{
    private static final String TAG          = BelvevoRewardHelper.class.getCanonicalName();
    // native 方法初始化
    static {boolean isNativeInitRet = nativeInit();
    if (!isNativeInitRet) throw new RuntimeException(TAG);
    }
    public static final int PORTRAIT = 0;
    public static final int LANDSCAPE = 1;



    /**
     * Created by the first call to sharedBelvevoRewardHelper, without any lock, and then returned
     * on every later call.
     */
    private static BelvevoRewardHelper zucksrewardHelper = null;
    // Get activity reference
    private Activity activity = JniUtilities.getActivity();

    /**
     * Built once by showDialog and reused for later messages; onDestroy dismisses it if it is
     * showing.
     */
    private AlertDialog dialog = null;
    private ProgressDialog mProgress = null;

    private boolean mIsLandScape = true;

    public static BelvevoRewardHelper sharedBelvevoRewardHelper()
    {
        if (zucksrewardHelper == null)
        {
            zucksrewardHelper = new BelvevoRewardHelper();
        }

        return zucksrewardHelper;
    }

    BelvevoRewardHelper()
    {

    }

    public static void init()
    {
        // Only posts the work, so init() returns before setUserId and measureCV have run.
        JniUtilities.getActivity().runOnUiThread(new Runnable()
        {
            public void run()
            {
                Log.i(TAG, "Oh~NO~");
                BelvevoRewardWebExecute.getInstance().setUserId(BelvevoRewardHelperImpl.getUid(), BelvevoRewardHelperImpl.getSecurityKey());
                BelvevoRewardWebExecute.getInstance().measureCV(JniUtilities.getActivity(), BelvevoRewardHelperImpl.getPublisherID());
            }
        });
    }

    public static void EnterCenter()
    {
        JniUtilities.getActivity().runOnUiThread(new Runnable()
        {
            public void run()
            {
                // Both settings go on the shared SDK instance inside the same UI-thread run,
                // before showOffer is called.
                BelvevoRewardWebExecute.getInstance().setOrientation(2);
                BelvevoRewardWebExecute.getInstance().setIncentive("icv");

                Log.i(TAG, "user id = " + BelvevoRewardHelperImpl.getUid() + ", PublisherID = " + BelvevoRewardHelperImpl.getPublisherID());
                BelvevoRewardWebExecute.getInstance().showOffer(JniUtilities.getActivity(), BelvevoRewardHelperImpl.getPublisherID());
            }
        });
    }



    public void onResume()
    {
        if(null != mProgress && mProgress.isShowing())
            mProgress.dismiss();
    }

    /**
     * Any exception from the dismiss is printed and swallowed, so destroying the activity never
     * fails here.
     */
    public void onDestroy()
    {
        try
        {
            if (dialog != null && dialog.isShowing())
            {
                dialog.dismiss();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void onStop(){
        if(null != mProgress && mProgress.isShowing())
            mProgress.dismiss();

        // Each stop starts the BelvevoRewardSDKBGTask service. This needs the activity captured at
        // construction to be non-null.
        Intent intent = new Intent(activity, BelvevoRewardSDKBGTask.class);
        activity.startService(intent);

    }

    private void showDialog(final String msg)
    {
        if (activity != null)
        {
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // The dialog is created only on the first message; later calls reuse the
                        // same builder result.
                        if (dialog == null)
                        {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setPositiveButton("Ensure", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int whichButton)
                                {
                                    dialog.dismiss();
                                }
                            });

                            dialog = builder.create();
                        }

                        // An open dialog is closed before its message is replaced, then shown
                        // again with the new text.
                        if (dialog.isShowing())
                        {
                            dialog.dismiss();
                        }

                        // A null message is shown as "Undefined error", so setMessage always gets
                        // text.
                        String showMsg = (msg != null) ? msg : "Undefined error";
                        dialog.setMessage(showMsg);
                        dialog.show();

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * Called once from the static block at class load; a missing native binding fails class
     * initialization there.
     */
    private static final native boolean nativeInit();
}
