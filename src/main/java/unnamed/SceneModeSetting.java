package unnamed;

public class SceneModeSetting {
}
