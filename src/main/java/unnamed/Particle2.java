package unnamed;

/**
 * One particle of a slide effect (SlideEffectBase): its position, velocity and alpha (0 to 255),
 * and for an animated particle its sprite and the animation ids it plays at start, after fading,
 * at the end and when leaving each screen edge. State 0 means dead and free for reuse.
 */
class Particle2 {
    final SlideEffectBase owner;
    int state;
    float posX, posY;
    float velX, velY;
    float velDamping, gravity;
    int alpha, alphaStep;
    int angle;
    float scale;
    int texIndex;
    boolean animated;
    boolean keepMoving;
    AnimSprite sprite;
    byte startAnim, nextAnim, nextAnimTimes, overAnim, overAnimTimes;
    byte leftAnim, rightAnim, topAnim, bottomAnim, outsideTimes;

    Particle2(SlideEffectBase owner) {
        this.owner = owner;
    }
}
