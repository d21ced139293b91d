/*
 * Keeps the user's favorite LikeThatModel items in an in-memory list and in a private app file
 * through Java serialization, behind one shared instance that init fills from disk. add and remove
 * rewrite the whole file, and lookups compare item ids. Loading goes through an ObjectInputStream
 * subclass, so stored objects whose serialVersionUID differs from the local class can still be
 * read.
 */
package com.solvator.garden.service;

import android.content.Context;
import android.util.Log;

import com.solvator.garden.model.LikeThatModel;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.List;

public class UserFavoriteService {

    /**
     * Eagerly created shared instance; init must run before use, since favorites stays null until
     * then.
     */
    private static UserFavoriteService _instance = new UserFavoriteService();
    private Context context;

    private static final String TAG = "user-favorite-service";

    private static final String FAVORITE_FILE = "user_favorites";

    private List<LikeThatModel> favorites;

    protected UserFavoriteService() {
    }

    public static UserFavoriteService getInstance() {
        return _instance;
    }

    /**
     * Replaces any list held from an earlier call with what load reads from disk.
     */
    public void init(Context context) {
        this.favorites = new ArrayList<>();
        this.context = context;
        load();
    }

    /**
     * There is no duplicate check: adding the same id twice gives two entries, and a single remove
     * deletes only the first one, so isFavorite still returns true.
     */
    public void add(LikeThatModel likeThatModel) {
        favorites.add(likeThatModel);
        save();
    }

    /**
     * Calls getId on each stored item, so stored ids must be non-null. The loop breaks right after
     * removing so iteration does not continue over the changed list, and nothing is saved when no
     * id matches.
     */
    public void remove(String id) {
        for (LikeThatModel pModel : favorites) {
            if (pModel.getId().equals(id)) {
                favorites.remove(pModel);
                save();
                break;
            }
        }
    }

    public boolean isFavorite(String id) {
        for (LikeThatModel pModel : favorites) {
            if (pModel.getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the live list; changes made through it reach the file only on the next add or remove
     * that saves.
     */
    public List<LikeThatModel> getFavorites() {
        return favorites;
    }

    /**
     * Rewrites the whole file and syncs it before close, as the confirm store does.
     */
    private void save() {
        FileOutputStream fileOut = null;
        ObjectOutputStream objectOut = null;
        try {
            fileOut = context.openFileOutput(FAVORITE_FILE, Context.MODE_PRIVATE);
            objectOut = new ObjectOutputStream(fileOut);
            objectOut.writeObject(favorites);
            objectOut.flush();
            fileOut.getFD().sync();

        } catch (IOException e) {
            Log.e(TAG, "cant save data " + e.toString());
            e.printStackTrace();

        } finally {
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
     * Ends with a non-null list when the file is missing, unreadable or holds null.
     */
    private void load() {
        HackObjectInputStream objectIn = null;
        FileInputStream fileIn = null;
        Object object = null;
        try {
            Log.d(TAG, "loading favorites file");
            fileIn = context.getApplicationContext().openFileInput(FAVORITE_FILE);
            // This subclass is used so that data written with a different serialVersionUID is
            // still accepted.
            objectIn = new HackObjectInputStream(fileIn);
            object = objectIn.readObject();
            Log.d(TAG, "file is loaded");

        } catch (FileNotFoundException e) {
            // nothing saved yet, start with an empty list

        } catch (IOException e) {
            Log.e(TAG, "cant open data " + e.toString());
            e.printStackTrace();

        } catch (ClassNotFoundException e) {
            Log.e(TAG, "cant open data " + e.toString());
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

        this.favorites = (ArrayList<LikeThatModel>) object;
        if (this.favorites == null) {
            this.favorites = new ArrayList<>();
        }
    }

    private class HackObjectInputStream extends ObjectInputStream {

        public HackObjectInputStream(InputStream in) throws IOException {
            super(in);
        }

        // Uses the local class descriptor when the stored serialVersionUID differs,
        // so data saved by an older build can still be read.
        @Override
        protected ObjectStreamClass readClassDescriptor() throws IOException, ClassNotFoundException {

            // The descriptor as written in the stream, including its stored serialVersionUID.
            ObjectStreamClass resultClassDescriptor = super.readClassDescriptor();
            Class localClass;

            try {
                // If the class is not present locally, the stream descriptor is returned unchanged
                // and normal class resolution deals with it.
                localClass = Class.forName(resultClassDescriptor.getName());
            } catch (ClassNotFoundException e) {
                return resultClassDescriptor;
            }

            ObjectStreamClass localClassDescriptor = ObjectStreamClass.lookup(localClass);
            if (localClassDescriptor != null) {
                final long localSUID = localClassDescriptor.getSerialVersionUID();
                final long streamSUID = resultClassDescriptor.getSerialVersionUID();
                // Only a mismatch swaps in the local descriptor, and reading then follows the
                // local class's field layout; when the ids are equal, the stream descriptor is
                // kept.
                if (streamSUID != localSUID) {

                    final StringBuffer s = new StringBuffer( "Overriding serialized class version mismatch: " );
                    s.append( "local serialVersionUID = ").append( localSUID );
                    s.append( " stream serialVersionUID = " ).append( streamSUID );
                    final InvalidClassException e = new InvalidClassException(  s.toString() );

                    resultClassDescriptor = localClassDescriptor;
                }
            }
            return resultClassDescriptor;
        }
    }

}
