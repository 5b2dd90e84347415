package unnamed;

/**
 * What a seat shows: the engine's Player seated there (see BaseWidget.target).
 */
public interface Entity
{
}
