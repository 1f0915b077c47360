package unnamed;

public class SceneLoadTask {
}
