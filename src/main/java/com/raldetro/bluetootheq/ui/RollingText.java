package com.raldetro.bluetootheq.ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.util.StringHelper;

class RollingText {
    final ArrayList<RollingChar> glyphs = new ArrayList<RollingChar>();
    private final TextMeasurer measurer;

    private Map<Character, Integer> indices;
    private char[] characterList;

    void setCharacterList(char[] characters)
    {
        characterList = characters;
        indices = new HashMap<>(characters.length);
        for (int i = 0; i < characters.length; i++) {
            indices.put(characters[i], i);
        }
    }

    RollingText(TextMeasurer textMeasurer) {
        this.measurer = textMeasurer;
    }

    float getWidth() {
        int i = 0;

        float width = 0.0F;

        for(int size = this.glyphs.size(); i < size; ++i) {
            width += this.glyphs.get(i).getWidth();
        }

        return width;
    }

    void resetAll() {
        int i = 0;

        for(int size = this.glyphs.size(); i < size; ++i) {
            this.glyphs.get(i).resetMaxWidth();
        }

    }

    void animate(float progress) {
        int i = 0;

        for(int size = this.glyphs.size(); i < size; ++i) {
            this.glyphs.get(i).animate(progress);
        }
    }

    private static class Action {
        public static final int ACTION_ADD = 1;
        public static final int ACTION_REPLACE = 0;
        public static final int ACTION_REMOVE = 2;
    }

    void updateCharacters(char[] newChars) {
        if(characterList == null)
        {
            throw new IllegalStateException("Need to call setCharacterList(char[]) first.");
        }

        int i = 0;

        // Remove characters that won't be visible
        while (i < glyphs.size()) {
            if (glyphs.get(i).getWidth() > 0F) {
                i++;
            } else {
                glyphs.remove(i);
            }
        }

        int oldSize = glyphs.size();
        char[] oldChars = new char[oldSize];

        for(i = 0; i < oldSize; ++i) {
            oldChars[i] = glyphs.get(i).getCurrentChar();
        }

        int newSize = newChars.length;
        int actionCount = Math.max(oldSize, newSize);
        int[] actions = new int[actionCount];
        if(oldSize != newSize) {
            int rows = oldSize + 1;
            int columns = newSize + 1;
            // Edit distance table between the current and the new characters
            int[][] distances = new int[rows][columns];

            for(i = 0; i < rows; ++i) {
                distances[i][0] = i;
            }

            for(i = 0; i < columns; ++i) {
                distances[0][i] = i;
            }

            for(int column = 1; column < columns; ++column) {
                for(int row = 1; row < rows; ++row) {
                    int cost;
                    if(oldChars[row - 1] == newChars[column - 1]) {
                        cost = 0;
                    } else {
                        cost = 1;
                    }

                    distances[row][column] = Math.min(distances[row - 1][column] + 1, Math.min(distances[row][column - 1] + 1, distances[row - 1][column - 1] + cost));
                }
            }

            // Walk the table back to collect one action per position
            int row = rows - 1;
            int column = columns - 1;

            for(int position = actionCount - 1; position >= 0; --position) {
                if(row == 0) {
                    actions[position] = Action.ACTION_ADD;
                    --column;
                } else if(column == 0) {
                    actions[position] = Action.ACTION_REMOVE;
                    --row;
                } else {
                    int removeCost = distances[row - 1][column];
                    int addCost = distances[row][column - 1];
                    int replaceCost = distances[row - 1][column - 1];
                    if(replaceCost <= removeCost && replaceCost <= addCost) {
                        actions[position] = Action.ACTION_REPLACE;
                        --row;
                        --column;
                    } else if(removeCost <= addCost) {
                        actions[position] = Action.ACTION_REMOVE;
                        --row;
                    } else {
                        actions[position] = Action.ACTION_ADD;
                        --column;
                    }
                }
            }
        }

        int glyphIndex = 0;
        int newIndex = 0;
        for(int position = 0; position < actionCount; position++) {
            int action = actions[position];
            if(action != Action.ACTION_REPLACE) {
                if(action != Action.ACTION_ADD) {
                    if(action != Action.ACTION_REMOVE) {
                        throw new IllegalArgumentException(StringHelper.startNewBuilderAndAppend("Unknown action: ").append(actions[position]).toString());
                    }

                    glyphs.get(glyphIndex).setTargetChar('\u0000');
                    glyphIndex++;
                    continue;
                }

                RollingChar glyph = new RollingChar(characterList, indices, measurer);
                glyphs.add(glyphIndex, glyph);
            }

            glyphs.get(glyphIndex).setTargetChar(newChars[newIndex]);
            glyphIndex++;
            newIndex++;
        }
    }
}
