/*
 * Supplies ResourceLoader with the slot machine zip's download location, its local zip path and
 * unpack directory under the app data dir, and version 6.
 */
package unnamed;

public class SlotMachineResources extends ResourceLoader {

	public SlotMachineResources(ResourceCallback callback, boolean lowRam) {
		super(callback, lowRam);
	}

	@Override
	public String getResZipPath() {
		return StoragePaths.getDataDir() + "/files/slot_machine_res.zip";
	}

	@Override
	public String getResDir() {
		return StoragePaths.getDataDir() + "/files/slot_machine_res/";
	}

	@Override
	public String getResUrl() {
		return "http://res.example/lucky/slot_machine_res.zip";
	}

	@Override
	public int getVersion() {
		return 6;
	}

}
