package unnamed;

public class ShaderRule {
}
