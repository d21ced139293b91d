/*
 * Keeps an in-memory list of plant identifications the user has confirmed, at most one per search
 * id, and mirrors it to a private app file through Java serialization. A single shared instance is
 * set up with a Context by init, which loads the list; each add or remove that changes it rewrites
 * the file. setupConfirmBtn binds a ToggleButton to this store. Checking stores the plant and
 * opens a share dialog, and a yes/no dialog comes first when a different plant is already
 * confirmed for the same search. Unchecking always asks. When the user declines, the button is
 * flipped back with its listener detached so the revert does not run the handler again.
 */
package com.solvator.garden.service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.solvator.garden.R;
import com.solvator.garden.dialog.ShareDialog;
import com.solvator.garden.model.ConfirmedPlant;
import com.solvator.garden.model.PhotoModel;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserConfirmService {
    /**
     * Tells the caller how a toggle ended: true after the plant was stored, false after it was
     * removed; it is not called when the user declines a dialog.
     */
    public interface ConfirmBtnResult {
        void action(boolean confirmed);
    }
    /**
     * Created eagerly; the constructor is protected, so callers go through getInstance, and every
     * caller shares this one list and Context.
     */
    private static UserConfirmService _instance = new UserConfirmService();
    private Context context;

    /**
     * Carries the yes/no answer from showConfirmationDialog back to the toggle handler.
     */
    private interface ConfirmDialogCallback {
        void approved(boolean approved);
    }
    private static final String TAG = "user-confirm-service";

    private static final String CONFIRM_FILE = "user_confirms";

    /**
     * Holds at most one entry per search id, because add replaces instead of appending when the id
     * already exists.
     */
    private List<ConfirmedPlant> confirmedPlants;

    protected UserConfirmService() {
    }

    public static UserConfirmService getInstance() {
        return _instance;
    }

    /**
     * Must run before any other method, since confirmedPlants stays null until then. Any list held
     * from an earlier call is discarded and reread from disk.
     */
    public void init(Context context) {
        this.confirmedPlants = new ArrayList<>();
        this.context = context;
        load();
    }

    public int getSize(){
        return confirmedPlants.size();
    }

    /**
     * Matches on search id only: a matching entry gets the new photos and a fresh date in place,
     * and its location and image uri stay as they were. Otherwise the plant is appended. Both
     * paths save. For example, adding search "s1" twice leaves one entry, holding the second
     * call's photos.
     */
    public void add(ConfirmedPlant confirmedPlant) {
        for (ConfirmedPlant cp : confirmedPlants) {
            if (confirmedPlant.getSearchId().equals(cp.getSearchId())) {
                cp.setPhotos(confirmedPlant.getPhotos());
                cp.setDate(new Date());
                save();
                return;
            }
        }
        confirmedPlants.add(confirmedPlant);
        save();
    }

    /**
     * An entry matches when its search id and the plant names of its first photo both equal the
     * arguments, so every stored entry needs at least one photo. The loop breaks right after
     * removing so the iterator does not move on over the changed list. Nothing is saved when no
     * entry matches.
     */
    public void remove(String searchId, String plantName) {
        for (ConfirmedPlant pModel : confirmedPlants) {
            if (searchId.equals(pModel.getSearchId()) &&
                plantName.equals(pModel.getPhotos()[0].getPlantNames())) {
                confirmedPlants.remove(pModel);
                save();
                break;
            }
        }
    }

    /**
     * Uses the same match rule as remove and returns false when no entry matches.
     */
    public boolean isConfirmed(String searchId, String plantName) {
        boolean res = false;
        for (ConfirmedPlant pModel : confirmedPlants) {
            if (searchId.equals(pModel.getSearchId()) &&
                plantName.equals(pModel.getPhotos()[0].getPlantNames())) {
                res = true;
                break;
            }
        }
        return res;
    }

    /**
     * Returns the plant names of the first photo in the entry for this search, or null if there is
     * none; the toggle handler uses it to find out whether a different plant is already confirmed
     * for the same search.
     */
    public String getConfirmedBySearchId(String searchId) {
        for (ConfirmedPlant pModel : confirmedPlants) {
            if (searchId.equals(pModel.getSearchId())) {
                return pModel.getPhotos()[0].getPlantNames();
            }
        }
        return null;
    }

    /**
     * Returns the live list, so changes a caller makes show up here but reach the file only on the
     * next add or remove that saves.
     */
    public List<ConfirmedPlant> getConfirmedPlants() {
        return confirmedPlants;
    }

    /**
     * Rewrites the whole file each time. The stream is flushed and synced before close so the list
     * is on storage when save returns.
     */
    private void save() {
        FileOutputStream fileOut = null;
        ObjectOutputStream objectOut = null;
        try {
            fileOut = context.openFileOutput(CONFIRM_FILE, Context.MODE_PRIVATE);
            objectOut = new ObjectOutputStream(fileOut);
            // Writes the whole list as one object; load reads back that single object and casts it
            // to ArrayList.
            objectOut.writeObject(confirmedPlants);
            objectOut.flush();
            fileOut.getFD().sync();

        } catch (IOException e) {
            Log.e(TAG, "cant save data " + e.toString());
            e.printStackTrace();

        } finally {
            // Null when openFileOutput or the stream header failed; then only the file, if open, is
            // closed.
            if (objectOut != null) {
                try {
                    objectOut.close();
                } catch (IOException e) {
                    Log.e(TAG, "cant save data " + e.toString());
                }
            } else if (fileOut != null) {
                try {
                    fileOut.close();
                } catch (IOException e) {
                    Log.e(TAG, "cant save data " + e.toString());
                }
            }
        }
    }

    /**
     * Ends with a non-null list even when the file is missing, unreadable or holds null, so the
     * other methods can use confirmedPlants without a check once init has run.
     */
    private void load() {
        ObjectInputStream objectIn = null;
        FileInputStream fileIn = null;
        Object object = null;
        try {
            fileIn = context.getApplicationContext().openFileInput(CONFIRM_FILE);
            objectIn = new ObjectInputStream(fileIn);
            object = objectIn.readObject();

        } catch (FileNotFoundException e) {
            // nothing saved yet, start with an empty list

        } catch (IOException e) {
            Log.e(TAG, "cant save data " + e.toString());
            e.printStackTrace();

        } catch (ClassNotFoundException e) {
            Log.e(TAG, "cant save data " + e.toString());
            e.printStackTrace();

        } finally {
            if (objectIn != null) {
                try {
                    objectIn.close();
                } catch (IOException e) {
                    Log.e(TAG, "cant save data " + e.toString());
                }
            } else if (fileIn != null) {
                try {
                    fileIn.close();
                } catch (IOException e) {
                    Log.e(TAG, "cant save data " + e.toString());
                }
            }
        }

        this.confirmedPlants = (ArrayList<ConfirmedPlant>) object;
        if (this.confirmedPlants == null) {
            this.confirmedPlants = new ArrayList<>();
        }
    }

    /**
     * Stored as the button's tag so the listener reads its values from the tag; calling
     * setupConfirmBtn again on the same button replaces the tag and the listener.
     */
    private class ConfirmBtnHolder {
        public String searchId;
        public String plantName;
        public Parcelable[] photos;
        public String originalImageUri;
        public Location location;
        public String locationName;
    }

    public void setupConfirmBtn(final FragmentActivity activity,
                                final ToggleButton btn,
                                final String plantName,
                                final String searchId,
                                final String originalImageUri,
                                final Location location,
                                final String locationName,
                                final Parcelable[] photos,
                                final ConfirmBtnResult callback) {
        // The initial state comes from the store and is set before the new listener is attached,
        // so this listener does not react to it.
        btn.setChecked(UserConfirmService.getInstance().isConfirmed(searchId, plantName));
        final ConfirmBtnHolder holder = new ConfirmBtnHolder();
        holder.searchId = searchId;
        holder.photos = photos;
        holder.plantName = plantName;
        holder.originalImageUri = originalImageUri;
        holder.location = location;
        holder.locationName = locationName;
        btn.setTag(holder);
        btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                final ConfirmBtnHolder holder = (ConfirmBtnHolder)buttonView.getTag();
                // The plant name currently confirmed for this search, which may differ from this
                // button's plant.
                final String oldConfirmedPlant = getConfirmedBySearchId(holder.searchId);
                if (isChecked) {
                    // Stores at once when nothing is confirmed for the search yet or the same
                    // plant is. For example, if search "s1" is confirmed as "Rose" and the button
                    // for "Tulip" is checked, the dialog naming Rose is shown instead.
                    if (oldConfirmedPlant == null || oldConfirmedPlant.equals(holder.plantName)) {
                        ConfirmedPlant confirmedPlant =
                                new ConfirmedPlant(holder.originalImageUri,
                                                   holder.location,
                                                   holder.searchId,
                                                   holder.photos,
                                                   holder.locationName);
                        UserConfirmService.getInstance().add(confirmedPlant);
                        // The first photo is cast to PhotoModel, so photos must be non-empty and
                        // its first element must be a PhotoModel.
                        ShareDialog.show(activity,
                                         holder.searchId,
                                         (PhotoModel) holder.photos[0],
                                         0,
                                         holder.location,
                                         holder.originalImageUri);
                        callback.action(true);
                    } else {
                        // Kept so the listener can be reattached after a declined change is
                        // reverted.
                        final CompoundButton.OnCheckedChangeListener listener = this;
                        // On approval, add replaces the old plant, because the entry for the same
                        // search id is updated in place.
                        showConfirmationDialog(activity, oldConfirmedPlant, new ConfirmDialogCallback() {
                            @Override
                            public void approved(boolean approved) {
                                if (approved) {
                                    ConfirmedPlant confirmedPlant =
                                            new ConfirmedPlant(holder.originalImageUri,
                                                               holder.location,
                                                               holder.searchId,
                                                               holder.photos,
                                                               holder.locationName);
                                    UserConfirmService.getInstance().add(confirmedPlant);
                                    ShareDialog.show(activity,
                                                     holder.searchId,
                                                     (PhotoModel) holder.photos[0],
                                                     0,
                                                     holder.location,
                                                     holder.originalImageUri);
                                    callback.action(true);
                                } else {
                                    // The listener is detached while the check state is reverted,
                                    // so the revert does not open another dialog.
                                    buttonView.setOnCheckedChangeListener(null);
                                    buttonView.setChecked(!isChecked);
                                    buttonView.setOnCheckedChangeListener(listener);
                                }
                            }
                        });
                    }
                } else {
                    final CompoundButton.OnCheckedChangeListener listener = this;
                    // Unchecking always asks first, naming this button's own plant in the message.
                    showConfirmationDialog(activity, holder.plantName, new ConfirmDialogCallback() {
                        @Override
                        public void approved(boolean approved) {
                            if (approved) {
                                UserConfirmService.getInstance().remove(holder.searchId, holder.plantName);
                                callback.action(false);
                            } else {
                                buttonView.setOnCheckedChangeListener(null);
                                buttonView.setChecked(!isChecked);
                                buttonView.setOnCheckedChangeListener(listener);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Formats the message with the given plant name and shows it; the No button reports false to
     * the callback and the Yes button reports true.
     */
    private void showConfirmationDialog(final Context context, String oldPlantName, final ConfirmDialogCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.unconfirm_dialog_message, oldPlantName))
               .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       callback.approved(false);
                   }
               })
               .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       callback.approved(true);
                   }
               })
               .show();
    }
}
