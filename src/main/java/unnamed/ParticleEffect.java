package unnamed;

public class ParticleEffect {
}
