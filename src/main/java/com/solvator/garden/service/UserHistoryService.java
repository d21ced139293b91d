/*
 * Keeps a newest-first list of search history entries in app-private storage, and stores each
 * entry's search results as a separate serialized string file. init must run before any other
 * call, because it sets the context and loads the list from the history file. Each add, update and
 * remove rewrites the whole list with Java serialization. After a load, a background task checks a
 * copy of the entries, and the main thread then drops the ones whose source URI cannot be opened
 * or that are over about a month old.
 */
package com.solvator.garden.service;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.solvator.garden.model.HistoryModel;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class UserHistoryService {
	private static final String TAG = "user-history-service";
	private static final String HISTORY_FILE = "user_history_new";

	private static final int MAX_HISTORY_SIZE = 50;

	/**
	 * Created eagerly, but history and context stay null until init is called.
	 */
	private static UserHistoryService instance = new UserHistoryService();

	private List<HistoryModel> history;
	private Context context;

	protected UserHistoryService() {
	}

	public static UserHistoryService getInstance() {
		return instance;
	}

	public void init(final Context context) {
		history = new ArrayList<HistoryModel>();
		this.context = context;

		// load replaces the empty list just assigned with the stored list, or with a fresh empty
		// one if nothing could be read.
		load();
	}

	public void add(final String uri, final String searchId, final double lat,
			final double lon, final String searchResults) {
		// The file name comes only from the search id, so a repeated id overwrites the same file;
		// for example, id "42" gives "history_search_42".
		final String searchResultsFile = "history_search_" + searchId;
		// The entry is added only if its results file was written, so a failed write leaves the
		// history unchanged.
		final boolean success = saveFile(searchResults, searchResultsFile);
		if (success) {
			history.add(0, new HistoryModel(uri, searchId, searchResultsFile,
					lat, lon));
			// New entries go in at index 0, so removing the last index drops the oldest; the 51st
			// add shrinks the list back to 50.
			if (history.size() > MAX_HISTORY_SIZE) {
				history.remove(history.size() - 1);
			}
			save();
		}
	}

	public void update(final String searchId, final String searchResults) {
		if (history != null && history.size() > 0) {
			for (final HistoryModel model : history) {
				// Only the first entry with a matching id is changed; the list's order and size
				// stay the same.
				if (model.searchId.equals(searchId)) {
					final String searchResultsFile = "history_search_"
							+ searchId;
					model.searchResultsFile = searchResultsFile;
					saveFile(searchResults, searchResultsFile);
					save();

					break;
				}
			}
		}
	}

	public void remove(final String uri) {
		for (final HistoryModel model : history) {
			if (uri.equals(model.uri)) {
				history.remove(model);
				save();

				// The break is required: after removing inside a for-each, the next iteration step
				// would throw ConcurrentModificationException.
				break;
			}
		}
	}

	public String getHistorySearchFile(final String searchId) {
		FileInputStream fis = null;
		ObjectInputStream is = null;
		String result = null;
		try {
			final String searchResultsFile = "history_search_" + searchId;
			// The file name is rebuilt from the id rather than taken from an entry. The method
			// returns null when the file is missing (silently) or cannot be read.
			fis = this.context.getApplicationContext().openFileInput(
					searchResultsFile);
			is = new ObjectInputStream(fis);
			result = (String) is.readObject();
		} catch (final FileNotFoundException e) {
		} catch (final IOException e) {
			Log.e(TAG, "cant save data " + e.toString());
			e.printStackTrace();
		} catch (final ClassNotFoundException e) {
			Log.e(TAG, "cant save data " + e.toString());
			e.printStackTrace();
		} finally {
			// Closing the ObjectInputStream also closes the stream beneath it, so fis is closed
			// directly only when the wrapper was never created.
			if (is != null) {
				try {
					is.close();
				} catch (final IOException e) {
					Log.e(TAG, "cant save data " + e.toString());
				}
			} else if (fis != null) {
				try {
					fis.close();
				} catch (final IOException e) {
					Log.e(TAG, "cant save data " + e.toString());
				}
			}
		}
		return result;
	}

	public List<HistoryModel> getHistory() {
		// Returns the live list, so a caller's changes show up in the next save.
		return history;
	}

	private void save() {
		FileOutputStream fos = null;
		ObjectOutputStream os = null;
		try {
			fos = this.context.openFileOutput(
					HISTORY_FILE, Context.MODE_PRIVATE);
			os = new ObjectOutputStream(fos);

			os.writeObject(history);
			os.flush();
			// sync forces the bytes to disk before the stream is closed.
			fos.getFD().sync();
		} catch (final IOException e) {
			Log.e(TAG, "cant save data " + e.toString());
			e.printStackTrace();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (final IOException e) {
					Log.e(TAG, "cant save data " + e.toString());
				}
			} else if (fos != null) {
				try {
					fos.close();
				} catch (final IOException e) {
					Log.e(TAG, "cant save data " + e.toString());
				}
			}
		}
	}

	private boolean saveFile(final String content, final String file) {
		boolean result = false;
		FileOutputStream fos = null;
		ObjectOutputStream os = null;
		try {
			fos = this.context.openFileOutput(file,
					Context.MODE_PRIVATE);
			os = new ObjectOutputStream(fos);

			os.writeObject(content);
			os.flush();
			fos.getFD().sync();
			// Set only after write, flush and sync have all succeeded.
			result = true;
		} catch (final IOException e) {
			Log.e(TAG, "cant save data " + e.toString());
			e.printStackTrace();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (final IOException e) {
					Log.e(TAG, "cant save data " + e.toString());
				}
			} else if (fos != null) {
				try {
					fos.close();
				} catch (final IOException e) {
					Log.e(TAG, "cant save data " + e.toString());
				}
			}
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	private void load() {
		FileInputStream fis = null;
		ObjectInputStream is = null;
		Object loaded = null;
		try {
			fis = this.context.getApplicationContext().openFileInput(
					HISTORY_FILE);
			is = new ObjectInputStream(fis);

			loaded = is.readObject();
		} catch (final FileNotFoundException e) {
		} catch (final IOException e) {
			Log.e(TAG, "cant save data " + e.toString());
			e.printStackTrace();
		} catch (final ClassNotFoundException e) {
			Log.e(TAG, "cant save data " + e.toString());
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (final IOException e) {
					Log.e(TAG, "cant save data " + e.toString());
				}
			} else if (fis != null) {
				try {
					fis.close();
				} catch (final IOException e) {
					Log.e(TAG, "cant save data " + e.toString());
				}
			}
		}

		// loaded stays null when the file is missing or the read fails.
		history = (ArrayList<HistoryModel>) loaded;
		if (history == null) {
			history = new ArrayList<HistoryModel>();
		} else {
			// The cleanup runs only when a stored list was actually loaded.
			startCleanTask();
		}
	}

	public void clearHistoryResults() {
		if (history != null && history.size() > 0) {
			for (final HistoryModel model : history) {
				// Only the result files are deleted; the entries stay in the list.
				removeFile(model.searchResultsFile);

				Log.d(TAG,
						"history search file is removed: "
								+ model.searchResultsFile);
			}
		}
	}

	private void removeFile(final String searchResultsFile) {
		if (searchResultsFile != null) {
			this.context.deleteFile(searchResultsFile);
		}
	}

	private void startCleanTask() {
		final ContentResolver resolver = context.getContentResolver();
		// Taken once, so every entry is compared against the same moment.
		final long currentDate = new Date().getTime();
		// the list itself belongs to the main thread: the task reads a copy and the main thread
		// drops what it found
		final List<HistoryModel> entries = new ArrayList<HistoryModel>(history);
		new AsyncTask<Void, Void, List<HistoryModel>>() {
			@Override
			protected List<HistoryModel> doInBackground(final Void... params) {
				final List<HistoryModel> stale = new ArrayList<HistoryModel>();
				final Iterator<HistoryModel> iter = entries.iterator();
				while (iter.hasNext()) {
					boolean remove = false;
					final HistoryModel entry = iter.next();

					// drop entries whose source can no longer be opened
					try {
						// Opening and closing the stream just tests whether the URI is still
						// readable. Any exception counts as stale, including the
						// NullPointerException raised when openInputStream returns null.
						resolver.openInputStream(Uri.parse(entry.uri)).close();
					} catch (final Exception e) {
						remove = true;
						stale.add(entry);
					}

					if (!remove) {
						// one average month (365 / 12 days) in milliseconds
						final long interval = 1000L * 60 * 60 * 24 * 365 / 12;
						// interval is 86,400,000 × 365 / 12 = 2,628,000,000 ms, about 30.4 days,
						// so an entry dated 31 days ago is stale.
						if (entry.date.getTime() + interval < currentDate) {
							stale.add(entry);
						}
					}
				}
				return stale;
			}

			@Override
			protected void onPostExecute(final List<HistoryModel> stale) {
				// Runs on the main thread and matches entries by HistoryModel equality. The
				// removal changes only the in-memory list; the stored file keeps these entries
				// until the next save.
				history.removeAll(stale);
			}
		}.execute();
	}
}
