package unnamed;

/**
 * The scene editor's battery block: the new-style battery widget placed as a DIY element.
 */
public class BatteryBlockWidget extends BatteryWidget2 {
	public BatteryBlockWidget(String name) {
		super(name);
	}
}
