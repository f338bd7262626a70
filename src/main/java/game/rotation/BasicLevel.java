package game.rotation;

/**
 * A level with no behaviour of its own, as Level.fromKey gives it.
 */
public class BasicLevel extends Level
{
}
