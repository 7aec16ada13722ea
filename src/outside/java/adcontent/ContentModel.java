/*
 * BaseModel subclass whose only addition is a public, untyped items list.
 */
package adcontent;

import java.util.List;

import model.BaseModel;

public final class ContentModel extends BaseModel {
    public List items;
}
