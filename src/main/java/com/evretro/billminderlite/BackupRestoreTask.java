/*
 * Copies the app's database file to and from backup locations, and reports each outcome through
 * the inherited ready flag and description. Both entry points first require mounted external
 * storage, even for commands that only touch the app's internal databases directory. Check
 * commands (91, 92, 93, 94) set the base and source paths and look for a named backup file. The
 * matching copy commands (1, 3, 5, 6) set no paths of their own, so they depend on a check having
 * run first on the same instance. Backup commands (0, 2, 4) set paths and a file name, then copy
 * the live database into the target.
 */
package com.evretro.billminderlite;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

import com.evretro.FileStore;

public final class BackupRestoreTask extends FileStore {

	private Context context;
	/**
	 * Used only for getDbPath(), which supplies the live database file as the source path in every
	 * branch that sets paths.
	 */
	private BillMinderDbHelper pathProvider;

	BackupRestoreTask(Context context) {
		this.context = context;
		this.pathProvider = new BillMinderDbHelper(context);
	}

	/**
	 * Runs one numbered step and returns the ready flag. Commands 91 and 0 use the internal
	 * databases directory with the file name "backup"; 92 and 2 use a temp folder under external
	 * storage with "backupsd". Any other command changes nothing and returns whatever ready state
	 * the object already held.
	 */
	protected final boolean runBackupOrRestore(int command) {
		// Without mounted external storage no command runs, and the step fails with the storage
		// message.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			setReady(false);
			setDescription(context.getResources().getString(
					R.string.msg_bk_external_storage));
		} else {
			switch (command) {
			case 91:
				setBasePath(Environment.getDataDirectory().getPath()
						+ "/data/" + context.getPackageName() + "/databases");
				setSourcePath(pathProvider.getDbPath());
				// Restore check: the result of looking for "backup" under the base path alone
				// decides readiness; nothing is copied here.
				if (!checkFileExists("backup")) {
					setReady(false);
					setDescription(context.getResources().getString(
							R.string.msg_bk_restore_fail));
				} else
					setReady(true);
				break;
			case 0:
				// ################################################################################################
				// Backup user Data to installation private path.
				// ################################################################################################

				setBasePath(Environment.getDataDirectory().getPath()
						+ "/data/" + context.getPackageName() + "/databases");
				setSourcePath(pathProvider.getDbPath());
				setFileName("backup");
				try {
					// The empty target file is created before copying. copyFile then writes the
					// database into it through the inherited sourceFile and targetFile fields that
					// the setters above prepared.
					getTargetFile().createNewFile();
					copyFile(sourceFile, targetFile);

					setReady(true);
					setDescription(context.getResources().getString(
							R.string.msg_bk_result_backup_done));
				} catch (IOException e) {
					setReady(false);
					setDescription("Exception:" + e.getMessage());
				}
				break;
			case 1:
				try {
					// Restores by copying in the opposite direction, from the backup target onto
					// the live database. No path is set here, so a prior 91 on this instance must
					// have pointed target and source at the right files.
					getSourceFile().createNewFile();
					copyFile(getTargetFile(), getSourceFile());
					setReady(true);
					setDescription(context.getResources().getString(
							R.string.msg_bk_result_restore_done));
				} catch (IOException e) {
					setReady(false);
					setDescription("Exception:" + e.getMessage());
				}
				break;
			case 92:
				setBasePath(Environment.getExternalStorageDirectory().getPath()
						+ "/Android/data/" + context.getPackageName() + "/temp");
				setSourcePath((pathProvider.getDbPath()));
				// Same check as 91, but for "backupsd" in the external temp folder; command 3
				// relies on it.
				if (!checkFileExists("backupsd")) {
					setReady(false);
					setDescription(context.getResources().getString(
							R.string.msg_bk_restore_fail));
					break;
				} else
					setReady(true);
				break;
			case 2:
				setBasePath(Environment.getExternalStorageDirectory().getPath()
						+ "/Android/data/" + context.getPackageName() + "/temp");
				setSourcePath(pathProvider.getDbPath());
				setFileName("backupsd");
				try {
					getTargetFile().createNewFile();
					copyFile(sourceFile, targetFile);
					setReady(true);
					setDescription(context.getResources().getString(
							R.string.msg_bk_result_backup_done));
				} catch (IOException e) {
					setReady(false);
					setDescription("IOException:" + e.getMessage());
				}
				break;
			case 3:
				try {
					// Relies on a prior 92 for its paths, as 1 relies on 91.
					getSourceFile().createNewFile();
					copyFile(getTargetFile(), getSourceFile());
					setReady(true);
					setDescription(context.getResources().getString(
							R.string.msg_bk_result_restore_done));
				} catch (IOException e) {
					setReady(false);
					setDescription("Exception:" + e.getMessage());
				}
				break;
			}
		}

		return isReady();
	}

	/**
	 * Same scheme for upgrade transfers, with the file name supplied by the caller instead of a
	 * fixed one. Commands 93 and 4 use a fixed shared folder under external storage, and 94 uses
	 * this app's internal databases directory. Restores 5 and 6 depend on whichever check ran
	 * before them.
	 */
	protected final boolean runUpgradeBackupOrRestore(int command,
			String databaseName) {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			setReady(false);
			setDescription(context.getResources().getString(
					R.string.msg_bk_external_storage));
		} else {
			switch (command) {
			case 93:
				setBasePath(Environment.getExternalStorageDirectory()
						.getPath() + "/Android/data/com.evretro.upgrade/upgrade");
				setSourcePath(pathProvider.getDbPath());
				if (!checkFileExists(databaseName)) {
					setReady(false);
					setDescription(context.getResources().getString(
							R.string.msg_bk_restore_fail));
				} else
					setReady(true);
				break;
			case 94:
				// ############################################################################
				// Restore from installation path
				// ############################################################################
				setBasePath(Environment.getDataDirectory().getPath()
						+ "/data/" + context.getPackageName() + "/databases");
				setSourcePath(pathProvider.getDbPath());
				if (!checkFileExists(databaseName)) {
					setReady(false);
					setDescription(context.getResources().getString(
							R.string.msg_bk_restore_fail));
					break;
				} else
					setReady(true);
				break;

			case 4:
				// ############################################################################
				// Backup to shared storage
				// ############################################################################
				setBasePath(Environment.getExternalStorageDirectory()
						.getPath() + "/Android/data/com.evretro.upgrade/upgrade");
				setSourcePath(pathProvider.getDbPath());
				setFileName(databaseName);
				try {
					getTargetFile().createNewFile();
					copyFile(sourceFile, targetFile);
					setReady(true);
					setDescription(context.getResources().getString(
							R.string.msg_bk_result_backup_done));
				} catch (IOException e) {
					setReady(false);
					setDescription("Exception:" + e.getMessage());
				}
				break;
			case 5:
				// ############################################################################
				// Restore IMPORTATION FROM SHARED STORAGE
				// ############################################################################
				try {
					getSourceFile().createNewFile();
					copyFile(getTargetFile(), getSourceFile());
					// Once imported, the shared backup file is removed from the shared folder; the
					// result of delete is not checked.
					getTargetFile().delete();
					setReady(true);
					setDescription(context.getResources().getString(
							R.string.msg_bk_result_restore_done));
				} catch (IOException e) {
					setReady(false);
					setDescription("Exception:" + e.getMessage());
				}
				break;
			case 6:
				// ############################################################################
				// RESTORE
				// ############################################################################
				try {
					getSourceFile().createNewFile();
					copyFile(getTargetFile(), getSourceFile());
					// Runs only after the copy has returned without an exception.
					new InstallationId().reset(context);
					// Reset installation ID upon import
					setReady(true);
					setDescription(context.getResources().getString(
							R.string.msg_bk_result_restore_done));
				} catch (IOException e) {
					setReady(false);
					setDescription("Exception:" + e.getMessage());
				}
				break;
			}
		}
		return isReady();
	}

	/**
	 * Treats the argument as the directory name under /data/ and reports whether its databases
	 * folder exists. The description is set to the path that was checked; for example, "x" gives
	 * <data dir>/data/x/databases.
	 */
	protected final boolean checkDatabaseExists(String databaseName) {
		String path = Environment.getDataDirectory().getPath() + "/data/"
				+ databaseName + "/databases";
		setDescription(path);
		setReady(new File(path).exists());
		return isReady();
	}

}
