/*
 * Keeps the two volume seek bars in a popup's panel in step with the system volume by reading both
 * streams again on each volume-changed broadcast.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.SeekBar;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

class VolumeChangeReceiver extends BroadcastReceiver {

	final TipPopup owner;
	View rootView;

	public VolumeChangeReceiver(TipPopup owner, View volumePanel) {

		super();
		this.owner = owner;
		this.rootView = volumePanel;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if(intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")){
			// The ids and streams match the pairing made in TipPopup.initVolumeBar; setting
			// progress here also fires that bar's change listener.
			SeekBar seekBar = (SeekBar) rootView.findViewById(R.id.s_);
			seekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
			
			seekBar = (SeekBar) rootView.findViewById(R.id.sa);
			seekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
		}
	}
}
