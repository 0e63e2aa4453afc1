CREATE TABLE Stages (Stage INTEGER PRIMARY KEY, Face1 TEXT, Face2 TEXT, Face3 TEXT);
CREATE TABLE Effects (ID INTEGER PRIMARY KEY, Name TEXT);
CREATE TABLE Persons (Key TEXT PRIMARY KEY, Code TEXT, Name TEXT, Profession TEXT, DOB TEXT,
	Country TEXT, Region TEXT, WikiURL TEXT, YoutubeURL TEXT, FbURL TEXT);
CREATE TABLE Faces (Name TEXT PRIMARY KEY, Person TEXT, Effect INTEGER);
CREATE TABLE Scores (PK INTEGER PRIMARY KEY, Stage INTEGER, Region TEXT,
	Score INTEGER DEFAULT 0, Status INTEGER DEFAULT 0);

INSERT INTO Stages VALUES
	(1, 'Normal_1', 'Normal_2', 'Blur'),
	(2, 'Normal_2', 'Sketch', 'Normal_1'),
	(3, 'Mirror', 'Normal_1', 'Negative'),
	(4, 'Blur', 'Rotate', 'Sketch'),
	(5, 'Negative', 'Cartoon', 'Mirror'),
	(6, 'Sketch', 'Mirror', 'Rotate'),
	(7, 'Cartoon', 'Rotate', 'Negative'),
	(8, 'Random', 'Random', 'Random');

INSERT INTO Effects VALUES (1, 'Normal_1'), (2, 'Normal_2'), (3, 'Mirror'), (4, 'Rotate'),
	(5, 'Blur'), (6, 'Sketch'), (7, 'Negative'), (8, 'Cartoon');

INSERT INTO Persons VALUES
	('lincolna', 'US', 'Abraham Lincoln', 'President', '1809-02-12', 'USA', 'NA',
		'https://en.wikipedia.org/wiki/Abraham_Lincoln',
		'https://www.youtube.com/results?search_query=Abraham+Lincoln',
		'https://www.facebook.com/search/top?q=Abraham+Lincoln'),
	('monroema', 'US', 'Marilyn Monroe', 'Actress', '1926-06-01', 'USA', 'NA',
		'https://en.wikipedia.org/wiki/Marilyn_Monroe',
		'https://www.youtube.com/results?search_query=Marilyn+Monroe',
		'https://www.facebook.com/search/top?q=Marilyn+Monroe'),
	('kahlofri', 'MX', 'Frida Kahlo', 'Painter', '1907-07-06', 'Mexico', 'NA',
		'https://en.wikipedia.org/wiki/Frida_Kahlo',
		'https://www.youtube.com/results?search_query=Frida+Kahlo',
		'https://www.facebook.com/search/top?q=Frida+Kahlo'),
	('gretzkyw', 'CA', 'Wayne Gretzky', 'Ice hockey player', '1961-01-26', 'Canada', 'NA',
		'https://en.wikipedia.org/wiki/Wayne_Gretzky',
		'https://www.youtube.com/results?search_query=Wayne+Gretzky',
		'https://www.facebook.com/search/top?q=Wayne+Gretzky'),
	('peleedso', 'BR', 'Pele', 'Footballer', '1940-10-23', 'Brazil', 'SA',
		'https://en.wikipedia.org/wiki/Pel%C3%A9',
		'https://www.youtube.com/results?search_query=Pele',
		'https://www.facebook.com/search/top?q=Pele'),
	('messilio', 'AR', 'Lionel Messi', 'Footballer', '1987-06-24', 'Argentina', 'SA',
		'https://en.wikipedia.org/wiki/Lionel_Messi',
		'https://www.youtube.com/results?search_query=Lionel+Messi',
		'https://www.facebook.com/search/top?q=Lionel+Messi'),
	('mebaraks', 'CO', 'Shakira', 'Singer', '1977-02-02', 'Colombia', 'SA',
		'https://en.wikipedia.org/wiki/Shakira',
		'https://www.youtube.com/results?search_query=Shakira',
		'https://www.facebook.com/search/top?q=Shakira'),
	('nerudapa', 'CL', 'Pablo Neruda', 'Poet', '1904-07-12', 'Chile', 'SA',
		'https://en.wikipedia.org/wiki/Pablo_Neruda',
		'https://www.youtube.com/results?search_query=Pablo+Neruda',
		'https://www.facebook.com/search/top?q=Pablo+Neruda'),
	('einstein', 'DE', 'Albert Einstein', 'Physicist', '1879-03-14', 'Germany', 'EU',
		'https://en.wikipedia.org/wiki/Albert_Einstein',
		'https://www.youtube.com/results?search_query=Albert+Einstein',
		'https://www.facebook.com/search/top?q=Albert+Einstein'),
	('curiemar', 'PL', 'Marie Curie', 'Physicist and chemist', '1867-11-07', 'Poland', 'EU',
		'https://en.wikipedia.org/wiki/Marie_Curie',
		'https://www.youtube.com/results?search_query=Marie+Curie',
		'https://www.facebook.com/search/top?q=Marie+Curie'),
	('mozartwo', 'AT', 'Wolfgang Amadeus Mozart', 'Composer', '1756-01-27', 'Austria', 'EU',
		'https://en.wikipedia.org/wiki/Wolfgang_Amadeus_Mozart',
		'https://www.youtube.com/results?search_query=Wolfgang+Amadeus+Mozart',
		'https://www.facebook.com/search/top?q=Wolfgang+Amadeus+Mozart'),
	('picassop', 'ES', 'Pablo Picasso', 'Painter', '1881-10-25', 'Spain', 'EU',
		'https://en.wikipedia.org/wiki/Pablo_Picasso',
		'https://www.youtube.com/results?search_query=Pablo+Picasso',
		'https://www.facebook.com/search/top?q=Pablo+Picasso');

-- One picture per person and per effect that has pictures: country code, person key, '0' (the
-- same in all of a person's pictures) and the effect's id, e.g. USlincolna01.jpg.
INSERT INTO Faces SELECT p.Code || p.Key || '0' || e.ID || '.jpg', p.Key, e.ID
	FROM Persons p, Effects e WHERE e.Name NOT IN ('Mirror', 'Rotate');

INSERT INTO Scores (Stage, Region) SELECT s.Stage, r.Region
	FROM Stages s, (SELECT DISTINCT Region FROM Persons) r ORDER BY r.Region, s.Stage;
