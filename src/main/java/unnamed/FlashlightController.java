package unnamed;

public class FlashlightController {
}
