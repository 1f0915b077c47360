package unnamed;

public class Particle2 {
}
