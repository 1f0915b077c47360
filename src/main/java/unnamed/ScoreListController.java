package unnamed;

public class ScoreListController {
}
