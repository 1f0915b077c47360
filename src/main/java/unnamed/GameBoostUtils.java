package unnamed;

import android.content.Intent;

import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.features.gameboost.GameBoostActivity;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class GameBoostUtils{

    /**
     * Only a FolderItem can match. It matches by itemType 8 or by a name equal to the
     * current-locale string qe.
     */
    public static boolean isGameBoostShortcut(Launcher launcher, FolderInfo<?, ?> folderInfo){
        boolean b = false;
        if(folderInfo instanceof FolderItem){
            FolderItem info = (FolderItem) folderInfo;
            if(info.itemType == 8 || launcher.getString(R.string.qe).equals(info.getName())){
                b = true;
            }
        }
        return b;
    }

    public static void openGameBoost(Launcher launcher){
        Intent i = new Intent(launcher, GameBoostActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launcher.startActivity(i);
    }
}
