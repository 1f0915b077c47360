package unnamed;

/**
 * A row of the element table: the saved JSON content of one element of a scene.
 */
public class SceneObject {
    private int sceneId;
    private int objType;
    private int objId;
    private String content;

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public void setObjType(int objType) {
        this.objType = objType;
    }

    public void setObjId(int objId) {
        this.objId = objId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
